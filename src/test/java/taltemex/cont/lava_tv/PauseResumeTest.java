package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import IU.Layer.Scene;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.SoundManager;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	/**
	 * Leaving the app stops the music and the pages behind a splash; coming back plays them again and takes taps.
	 * Music turned off stays off when the sound comes back; a locked screen waits for one unlock; one sleep lock is held at a time.
	 */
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

		// music turned off stays off when the sound comes back
		BmaManager.getInstance().mainOptionButton.bgmCallback(null);
		assertFalse(SoundManager.getinstance().isPlay());
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(c.get().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertFalse("the music stays off", SoundManager.getinstance().isPlay());

		// a locked screen: the app waits for one unlock, however often it comes back
		shadowOf(c.get().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		c.pause().resume();
		c.pause().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size());

		PowerControl.disableSleep(true);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		PowerControl.disableSleep(true);
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
		PowerControl.enableSleep();
		assertFalse(first.isHeld());
		assertFalse(second.isHeld());
	}
}
