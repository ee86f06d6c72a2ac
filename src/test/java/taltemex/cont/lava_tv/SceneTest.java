/*
 * Opens the second scene through the main page's button at index 1. It checks the manager's scene
 * and page indices, and which bundle icons each tab shows, identified by their DB ids.
 */
package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import IU.Layer.Scene;
import LORLEVIO.Manager.BmaManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	/** A scene button opens the scene at its first tab's bundles; the second tab shows its own page. */
	@Test
	public void sceneButtonOpensTheSceneAndItsTabsTurnThePages() {
		AppHost.launchDebug();
		Scene scene = AppHost.openScene(1);
		assertTrue(BmaManager.getInstance().currentPage instanceof Scene);
		assertEquals(1, BmaManager.currentSceneIndex);
		// Scene 1's first tab is page 3; its second tab is page 4, checked below.
		assertEquals(3, BmaManager.currentPageIndex);
		assertEquals(2, scene.m_bundleIcon.Bundle_icon_list.size());
		assertEquals(6, scene.m_bundleIcon.Bundle_icon_list.get(0).getCurrent_DB_ID());

		// Taps the second entry of the tab menu; AppHost.tap then runs a second of app time, so
		// the page has switched before the checks.
		AppHost.tap(scene.m_Taplayer.scroll_menu1.getChildren().get(1));
		assertEquals(4, BmaManager.currentPageIndex);
		assertEquals(1, scene.m_bundleIcon.Bundle_icon_list.size());
		assertEquals(8, scene.m_bundleIcon.Bundle_icon_list.get(0).getCurrent_DB_ID());
	}
}
