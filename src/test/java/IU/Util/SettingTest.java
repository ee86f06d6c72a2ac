package IU.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/** Content goes to the app's folder; the SD card folder is empty while there is no card. */
	@Test
	public void contentPathsWithoutAnSdCard() {
		Activity app = Robolectric.buildActivity(Activity.class).get();
		Setting.setContentsPath(app);
		assertEquals(new File(app.getExternalFilesDir(null), "contents").getPath(), Setting.dirPath);
		assertTrue(new File(Setting.dirPath).isDirectory());
		assertEquals("", Setting.SD_dirPath);
		assertNull(Setting.getExternalMounts(app));
		assertFalse(Setting.is_sdcard);
	}

	/** With a mounted card, its app folder holds the SD content, and the saved choice is read back. */
	@Test
	public void contentPathsWithAnSdCardChosen() {
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		final File card = new File(activity.getCacheDir(), "sdcard1/Android/data/taltemex.cont.lava_tv/files");
		card.mkdirs();
		ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
		// a device with a removable card: its app folder is the second external files folder
		ContextWrapper app = new ContextWrapper(activity) {
			@Override public Context getApplicationContext() { return this; }
			@Override public File[] getExternalFilesDirs(String type) { return new File[] {activity.getExternalFilesDir(type), card}; }
		};
		app.getSharedPreferences("SDCARD_SAVE", Context.MODE_PRIVATE).edit().putBoolean("SDCARD_SAVE", true).commit();

		Setting.setContentsPath(app);
		assertTrue(Setting.is_sdcard);
		assertEquals(card.getPath() + "/contents", Setting.SD_dirPath);
	}
}
