/*
 * Checks that DownloadClass fetches a zip from the local test server, unpacks it and tells its
 * listener how it went: a run of INSTALL progress reports, then one INSTALL_COMPLETE as the last
 * report, and INSTALL_ERROR for a body that is not a zip. The listener only appends to lists, so
 * the assertions read the results in the order they arrived. The test idles the main Looper
 * between sleeps, so reports posted to it reach the lists.
 */
package aldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class DownloadClassTest {
	@Rule public ServerRule server = new ServerRule();

	/** The listener hears each step as it was when sent: the unpacking's progress, then Complete once. */
	@Test
	public void listenerHearsEachStepOnceAndInOrder() throws Exception {
		// The archive is written where ServerRule serves it, so the download below fetches it over
		// HTTP from ServerRule.BASE.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(server.served("bundles/big.zip")));
		zip.putNextEntry(new ZipEntry("big/data.bin"));
		// 20000 zero bytes; the unpacked file must come back with exactly this length.
		zip.write(new byte[20000]);
		zip.close();
		Activity app = Robolectric.buildActivity(Activity.class).get();
		File dir = new File(app.getFilesDir(), "down");

		final List<Integer> heard = new ArrayList<Integer>();
		final List<Float> unpacked = new ArrayList<Float>();
		DownloadClass download = new DownloadClass(app);
		download.setListner(new DownloadListener() {
			public void ERROR(ProcessingDATA data) { heard.add(data.getResult()); }
			public void Downloading(ProcessingDATA data) { heard.add(data.getResult()); unpacked.add(data.getProcess()); }
			public void Complete(ProcessingDATA data) { heard.add(data.getResult()); }
		});
		download.Download(dir.getPath(), "big.zip", ServerRule.BASE + "/bundles/big.zip");
		// Polls up to 50 times, 100 ms apart (about 5 s of real time), and stops as soon as
		// INSTALL_COMPLETE is heard.
		for (int i = 0; i < 50 && !heard.contains(ProcessingDATA.INSTALL_COMPLETE); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The entry lands under the external cache dir, not under the dir passed to Download.
		assertEquals(20000, new File(app.getExternalCacheDir(), "big/data.bin").length());
		assertTrue("a progress report per chunk unpacked: " + heard, java.util.Collections.frequency(heard, ProcessingDATA.INSTALL) >= 5);
		assertEquals(1, java.util.Collections.frequency(heard, ProcessingDATA.INSTALL_COMPLETE));
		assertEquals(ProcessingDATA.INSTALL_COMPLETE, (int) heard.get(heard.size() - 1));
		// The last progress value must be above zero even though the archive is far below a
		// megabyte.
		assertTrue("progress under a megabyte counts: " + unpacked, unpacked.get(unpacked.size() - 1) > 0);

		// an archive that is no zip ends in an install error
		FileOutputStream bad = new FileOutputStream(server.served("bundles/bad.zip"));
		// 100 zero bytes carry no zip signature, so unpacking cannot succeed.
		bad.write(new byte[100]);
		bad.close();
		// Cleared so the last-report check below sees only this second download.
		heard.clear();
		download.Download(dir.getPath(), "bad.zip", ServerRule.BASE + "/bundles/bad.zip");
		for (int i = 0; i < 50 && !heard.contains(ProcessingDATA.INSTALL_ERROR); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(ProcessingDATA.INSTALL_ERROR, (int) heard.get(heard.size() - 1));
	}
}
