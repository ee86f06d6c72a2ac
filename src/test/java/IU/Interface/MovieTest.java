package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Bluepin.lib.EngineKeys;
import IU.Util.Setting;
import LORLEVIO.GraphicUtil.BWKVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {
	private static final String MOVIE_KEY = "abcdefabcdefabcdefabcdefabcdefab";
	private static final String IV = "0011223344556677";

	/** A 3-second movie, encrypted whole with the movie key, as the content server ships it. */
	private static void writeMovie(File f) throws Exception {
		byte[] b = new byte[32 * 1024];
		new Random(5).nextBytes(b);
		byte[] head = {0, 0, 0, 24, 'm', 'o', 'o', 'v', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 108, 'm', 'v', 'h', 'd',
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, (byte) 0xe8, 0, 0, 0x0b, (byte) 0xb8};
		System.arraycopy(head, 0, b, 0, head.length);
		System.arraycopy(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, 0, b, 0, 8);
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MOVIE_KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(c.doFinal(b));
		out.close();
	}

	/** A downloaded movie bundle plays in the video view to its end, then the scene is back and takes taps; leaving a movie stops its updates. */
	@Test
	public void downloadedMoviePlaysToItsEnd() throws Exception {
		ContainerActivity app = AppHost.launchDebug().get();
		EngineKeys.give(null, MOVIE_KEY, IV);
		writeMovie(AppHost.downloaded(1, "bundle1/bundle1.mp4"));
		BundleButtonInfo bundle1 = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(0);

		AppHost.tap(bundle1.bundleimg_btn);
		AppHost.run(1000);
		assertTrue(app.is_MoviewMode());
		assertEquals(ExoPlayer.STATE_READY, app.mBwkvideo_.mExoPlayer.getPlaybackState());
		assertEquals(3000, app.mBwkvideo_.mExoPlayer.getDuration());

		AppHost.run(5000);
		assertFalse(app.is_MoviewMode());
		assertFalse(Setting.IS_STARTVIEW);

		// played again and left part way, as its exit does: the player's position updates stop
		AppHost.tap(bundle1.bundleimg_btn);
		AppHost.run(1000);
		BWKVideoView video = app.mBwkvideo_;
		assertNotNull(video.timer);
		video.EXIT();
		AppHost.run(1000);
		assertNull(video.timer);
	}
}
