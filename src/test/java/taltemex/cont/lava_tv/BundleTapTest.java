package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import IU.Layer.Scene;
import LORLEVIO.Manager.BmaManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleTapTest {
	/** A tap on a bundle of the first page starts only that bundle (its buy popup), not the all-play button. */
	@Test
	public void aBundleTapStartsOnlyThatBundle() {
		AppHost.launchDebug();
		Scene scene = AppHost.openScene(0);
		boolean allPlay = scene.optionButton.isAll_PlayState();
		AppHost.tap(scene.m_bundleIcon.Bundle_icon_list.get(2).bundleimg_btn);
		assertNotNull(BmaManager.getInstance().popup);
		assertEquals(allPlay, scene.optionButton.isAll_PlayState());
	}
}
