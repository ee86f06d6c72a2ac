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
	/** Tapping a scene button opens the scene with its tabs and the bundles of its first page. */
	@Test
	public void sceneButtonOpensTheSceneWithItsBundles() {
		AppHost.launchDebug();
		Scene scene = AppHost.openScene(1);
		assertTrue(BmaManager.getInstance().currentPage instanceof Scene);
		assertEquals(1, BmaManager.currentSceneIndex);
		assertEquals(3, BmaManager.currentPageIndex);
		assertEquals(2, scene.m_bundleIcon.Bundle_icon_list.size());
	}
}
