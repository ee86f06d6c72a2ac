/*
 * Drives three engine services on the viewer's GL thread. Send_Mail starts a send intent whose
 * text includes the app version, and openWeburlLink starts an activity with the link unchanged as
 * its data. checkcontentsmemory refuses a bundle when the external storage reports too little free
 * space.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerServicesTest {
	/** The engine's mail carries the app's version, its https link opens as given, and a full storage refuses the contents. */
	@Test
	public void mailWebLinkAndContentsMemory() throws Throwable {
		final File bundle = ViewerTest.bundle("bundle2");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.Send_Mail("", "CS-1", "help@example.com", "Help"); }
		});
		// getNextStartedActivity removes intents in the order they were started, so the later call
		// sees the link's intent, not the mail's.
		Intent mail = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("APKVersion : 1.0"));

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.openWeburlLink("https://example.com/page"); }
		});
		assertEquals("https://example.com/page", shadowOf(viewer).getNextStartedActivity().getDataString());

		// 1 MB free, under the 30 MB that contents need
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 256, 256, 256);
		// A one-element array lets the runnable set the result from the GL thread. It starts as
		// true, so false proves the check itself ran and refused.
		final boolean[] playable = {true};
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { playable[0] = NDKActivity.checkcontentsmemory(bundle.getPath()); }
		});
		assertFalse(playable[0]);
	}
}
