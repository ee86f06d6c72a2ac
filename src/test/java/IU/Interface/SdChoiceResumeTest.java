/*
 * Checks that a stored SD card choice survives a pause, stop, restart and resume of the container
 * activity, as read through Setting.is_sdcard.
 */
package IU.Interface;

import static org.junit.Assert.assertTrue;

import IU.Util.Setting;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class SdChoiceResumeTest {
	/** The saved SD card choice stays chosen after the app is paused and resumed on the main page. */
	@Test
	public void theSdCardChoiceHoldsAfterPauseAndResume() {
		// Written under the SDCARD_SAVE file and key before launch, with commit, so the value is
		// stored before the activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SDCARD_SAVE", Context.MODE_PRIVATE).edit().putBoolean("SDCARD_SAVE", true).commit();
		ActivityController<ContainerActivity> c = AppHost.launchDebug();
		assertTrue(Setting.is_sdcard);

		c.pause().stop();
		AppHost.run(500);
		c.restart().start().resume();
		AppHost.run(1000);
		assertTrue(Setting.is_sdcard);
	}
}
