/*
 * Plays bundle videos through NDKActivity calls on the GL thread and inspects the VideoView_ that
 * playVideo puts in MainFrame. The surface callback is fired by hand so the player can prepare.
 * The first video is sought, runs to its end and is removed with removeAllMedia. A second video
 * then opens in the same view, and its length must appear in the seek-bar reports. Last, a view
 * created after removeAllMedia must also be taken away by the next removeAllMedia.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerVideoTest {
	/**
	 * Depth-first search of the view tree. It returns the first VideoView_ found, or null when
	 * there is none.
	 */
	private static VideoView_ find(View v) {
		if (v instanceof VideoView_) return (VideoView_) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				VideoView_ found = find(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	/** A video of the downloaded bundle plays, seeks, reports its end, and removeAllMedia takes its view away; a second video reports its own length. */
	@Test
	public void aBundleVideoPlaysSeeksEndsAndIsRemoved() throws Throwable {
		final File bundle = ViewerTest.bundle("bundle2");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();
		new File(bundle, "movie.mp4").createNewFile();
		// Every player opened now lasts 4000 ms, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));

		NativeMethod.calls.clear();
		ViewerTest.onGL(viewer, new Runnable() {
			// The last argument is the tag that the end callback reports, here
			// "audioPlayerDidFinishPlaying 5".
			public void run() { NDKActivity.playVideo(bundle + "/movie.mp4", 0, 0, 100, 100, 1, false, 5); }
		});
		VideoView_ video = find(NDKActivity.MainFrame);
		assertNotNull(video);
		// the host's surface comes up
		video.surfaceCreated(video.getHolder());
		AppHost.run(500);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("videoOnPrepare"));

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.seekVideo(50); }
		});
		// A seek of 50 on a 4000 ms video is read as half its length, so the position must reach
		// at least 2000 ms.
		assertTrue(video.mPlayer.getCurrentPosition() >= 2000);
		// From 2000 ms, three more seconds pass the 4000 ms end, so the end with tag 5 must have
		// been reported.
		AppHost.run(3000);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("audioPlayerDidFinishPlaying 5"));

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.removeAllMedia(); }
		});
		assertNull("the video view is gone", video.getParent());
		// The whole frame is searched again, so no other VideoView_ may be left anywhere in it.
		assertEquals(null, find(NDKActivity.MainFrame));

		// a second video in the same view reports its own length, and each page's view is taken away at its end
		new File(bundle, "short.mp4").createNewFile();
		new File(bundle, "long.mp4").createNewFile();
		// the first video opened lasts 4 s, the next 9 s
		final java.util.concurrent.atomic.AtomicInteger opened = new java.util.concurrent.atomic.AtomicInteger();
		// The counter gives the first player opened 4000 ms and every later one 9000 ms, so the
		// reported 9.0 can only come from the second video.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(opened.getAndIncrement() == 0 ? 4000 : 9000, 0));

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.playVideo(bundle + "/short.mp4", 0, 0, 100, 100, 1, false, 5); }
		});
		video = find(NDKActivity.MainFrame);
		video.surfaceCreated(video.getHolder());
		AppHost.run(500);
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.playVideo(bundle + "/long.mp4", 0, 0, 100, 100, 1, false, 6); }
		});
		// The same view is reused, so its surface callback is fired again for the new player.
		video.surfaceCreated(video.getHolder());
		NativeMethod.calls.clear();
		// the position reports come from a timer of the device's own time
		for (int i = 0; i < 20 && !NativeMethod.calls.toString().contains("getseekbarPosition 9.0 "); i++) AppHost.run(1000);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.toString().contains("getseekbarPosition 9.0 "));

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.removeAllMedia(); }
		});
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.playVideo(bundle + "/short.mp4", 0, 0, 100, 100, 1, false, 7); }
		});
		VideoView_ next = find(NDKActivity.MainFrame);
		assertNotNull(next);
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.removeAllMedia(); }
		});
		// The view is checked through its own reference, because the removal must detach this
		// page's view and not just an earlier one.
		assertNull("the next page's video view is gone", next.getParent());
	}
}
