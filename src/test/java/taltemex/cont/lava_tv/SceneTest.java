package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Util.Setting;
import LORLEVIO.Manager.BmaManager;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	@After
	public void gateBack() {
		Setting.debug = false;
	}

	/** Tapping a scene button opens the scene with its tabs and the bundles of its first page. */
	@Test
	public void sceneButtonOpensTheSceneWithItsBundles() {
		AppHost.launchDebug();
		Main main = (Main) BmaManager.getInstance().currentPage;
		CCNode second = main.sceneBtns.menu.getChildren().get(1);
		AppHost.tap(second);
		assertTrue(BmaManager.getInstance().currentPage instanceof Scene);
		assertEquals(1, BmaManager.currentSceneIndex);
		assertEquals(3, BmaManager.currentPageIndex);
		Scene scene = (Scene) BmaManager.getInstance().currentPage;
		assertEquals(2, scene.m_bundleIcon.Bundle_icon_list.size());
	}
}
