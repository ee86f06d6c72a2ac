package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerSoundTest {
	/** A sound of the downloaded bundle plays, and its end reaches the engine when it has played; sounds follow the pages, effects and volume. */
	@Test
	public void aBundleSoundPlaysAndItsEndReachesTheEngine() throws Throwable {
		final File bundle = ViewerTest.bundle("bundle2");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();
		new File(bundle, "ment.mp3").createNewFile();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));

		NativeMethod.calls.clear();
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.playSound(bundle + "/ment.mp3", 7, false); }
		});
		assertFalse("still playing after a second", NativeMethod.calls.contains("audioPlayerDidFinishPlaying 7"));
		AppHost.run(1000);
		// the end is told on the GL thread, where the sound was started
		for (int i = 0; i < 100 && !NativeMethod.calls.contains("audioPlayerDidFinishPlaying 7"); i++) Thread.sleep(20);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("audioPlayerDidFinishPlaying 7"));

		// a tagged single sound outlives a page change, an effect's "all stop" stops the sounds, music is replaced and muted
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		final HSSoundManager sounds = NDKActivity.getSoundManager();

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() {
				sounds.playSingleSound(bundle + "/ment.mp3", 3, false);
				sounds.removeCurrentRes();
				NDKActivity.playSound(bundle + "/ment.mp3", 7, false);
			}
		});
		NativeMethod.calls.clear();
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.playEffect(bundle + "/ment.mp3**narration++all stop"); }
		});
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("audioPlayerDidFinishPlayingWithTag 7 1"));

		NDKActivity.playBackgroundMusic(bundle + "/ment.mp3");
		AppHost.run(200);
		HSSoundManager.MediaPlayer_ first = sounds.backgroundmusic;
		NDKActivity.playBackgroundMusic(bundle + "/ment.mp3");
		AppHost.run(200);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		NDKActivity.setVolumeBackgroundMusic(0, bundle + "/ment.mp3");
		AppHost.run(200);
		assertEquals(0f, shadowOf(sounds.backgroundmusicforpath).getLeftVolume(), 0);
	}
}
