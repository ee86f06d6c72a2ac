package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import IU.Util.Setting;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdCardTest {
	/** When the chosen SD card is taken out, content goes back to the device and the choice is forgotten. */
	@Test
	public void unmountingTheChosenCardFallsBackToTheDevice() {
		ContainerActivity app = AppHost.launchDebug().get();
		Setting.is_sdcard = true;
		// media broadcasts carry the card's file: address
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/sdcard1")));
		AppHost.run(1000);
		assertFalse(Setting.is_sdcard);
		assertFalse(app.getSharedPreferences("SDCARD_SAVE", Context.MODE_PRIVATE).getBoolean("SDCARD_SAVE", true));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SDCARD_REMOVE_ERROR_Message), ShadowToast.getTextOfLatestToast());
	}
}
