package taltemex.cont.lava_tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import IU.Layer.Scene;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	/** Leaving the app stops the music and the pages behind a splash; coming back plays them again and takes taps. */
	@Test
	public void pauseCoversTheAppAndResumeGivesItBack() {
		ActivityController<ContainerActivity> c = AppHost.launchDebug();
		c.pause().stop();
		AppHost.run(500);
		assertFalse(SoundManager.getinstance().isPlay());
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		assertNotNull(BmaPageOption.getinstance().shareSplash);

		c.restart().start().resume();
		AppHost.run(1000);
		assertTrue(SoundManager.getinstance().isPlay());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		assertNull(BmaPageOption.getinstance().shareSplash);
		AppHost.openScene(0);
		assertTrue(BmaManager.getInstance().currentPage instanceof Scene);
	}
}
