/*
 * Tests bundle downloads against the local content server that ServerRule runs. The first test
 * writes a one-entry zip where the server serves it and taps a free bundle. It then polls until
 * the bundle reaches state 3, and checks that the file is unpacked and the zip removed. The second
 * test drives DownloadClass directly with a listener and checks that every progress call arrives
 * on the main looper's thread.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import IU.Util.Setting;
import billing.db.DbAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;
import android.os.Looper;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * served(path) gives the file the server returns for that path, so writing to it sets the
	 * download's content.
	 */
	@Rule public ServerRule server = new ServerRule();

	/** Tapping a free bundle downloads its zip from the content server, unzips it into the content folder and makes it playable. */
	@Test
	public void tappingAFreeBundleDownloadsAndUnzipsIt() throws Exception {
		File zip = server.served("bundles/bundle2.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("bundle2.bundle/page1.bma"));
		out.write(new byte[2048]);
		out.closeEntry();
		out.close();

		AppHost.launchDebug();
		BundleButtonInfo bundle2 = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(1);
		AppHost.tap(bundle2.bundleimg_btn);
		// Polls at most 20 times 500 ms, 10 s in all, until the icon reports state 3.
		for (int i = 0; i < 20 && bundle2.getCurrent_State() != 3; i++) AppHost.run(500);

		assertEquals(3, bundle2.getCurrent_State());
		assertEquals(3, DbAdapter.getInstance().GetBundle_State(1, 1));
		assertTrue(new File(Setting.dirPath, "bundle2/bundle2.bundle/page1.bma").isFile());
		assertFalse("the zip is removed once unpacked", new File(Setting.dirPath, "bundle2/bundle2.zip").exists());
	}

	/** A download's progress reaches its listener on the main thread, where the bundle's bar is drawn. */
	@Test
	public void progressReachesTheListenerOnTheMainThread() throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(server.served("bundles/big.zip")));
		out.putNextEntry(new ZipEntry("big/data.bin"));
		// 200000 bytes make the download long enough that Downloading must be called at least
		// once.
		out.write(new byte[200000]);
		out.close();
		final List<Thread> heardOn = new ArrayList<Thread>();
		final List<Integer> done = new ArrayList<Integer>();
		LORLEVIO.Util.DownloadClass download = new LORLEVIO.Util.DownloadClass();
		download.setListner(new DownloadListener() {
			public void ERROR(ProcessingDATA data) { done.add(data.getResult()); }
			public void Downloading(ProcessingDATA data) { heardOn.add(Thread.currentThread()); }
			public void Complete(ProcessingDATA data) { done.add(data.getResult()); }
		});
		String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/down/";
		download.Download(dir, "big.zip", ServerRule.BASE + "/bundles/big.zip");
		// Up to 50 waits of 100 ms. Idling the main looper runs the callbacks posted to it, and
		// without that the listener could never be told.
		for (int i = 0; i < 50 && !done.contains(ProcessingDATA.INSTALL_COMPLETE); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.toString(), done.contains(ProcessingDATA.INSTALL_COMPLETE));
		assertFalse(heardOn.isEmpty());
		// Every progress call, not just the first, must have run on the main looper's thread.
		for (Thread t : heardOn) assertSame(Looper.getMainLooper().getThread(), t);
	}
}
