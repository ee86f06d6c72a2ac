/*
 * Covers FileWriteRead and the download wake lock. It reads a file over http from a local server,
 * unzips an archive whose entry sits in a subfolder, and rewrites a one-line history file. It then
 * reads an unencrypted file from a bundle while decryption is switched on. Finally it takes the
 * download wake lock and checks that destroying the viewer releases it and clears the
 * keep-screen-on flag. The bundle keys are given before the viewer opens, and the plain file is
 * written into the bundle only after it has opened.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.WindowManager;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerFilesTest {
	/**
	 * Files: an http path is read from the server, a zip's subfolders are made, a bad history line leaves the file,
	 * a file that fails to decrypt reads as none; a download's wake lock and keep-screen-on flag go with the viewer.
	 */
	@Test
	public void filesAndTheDownloadWakeLock() throws Throwable {
		// Port 0 lets the system pick a free port, which is read back from getAddress() to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page.txt", exchange -> {
			// The declared length 4 matches the four bytes of "page" written next.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("page".getBytes());
			exchange.close();
		});
		server.start();
		try {
			InputStream web = FileWriteRead.read("http://127.0.0.1:" + server.getAddress().getPort() + "/page.txt", RuntimeEnvironment.getApplication());
			assertEquals("page", new java.util.Scanner(web).next());
		} finally {
			// The server is stopped in finally, so a failed read still frees the port.
			server.stop(0);
		}

		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File zip = new File(dir, "pages.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The archive has no separate directory entry, so unzip itself must create pages/ before
		// it can write p1.txt.
		out.putNextEntry(new ZipEntry("pages/p1.txt"));
		out.write("one".getBytes());
		out.close();
		FileWriteRead.unzip(zip.getPath(), new File(dir, "out").getPath(), "");
		assertTrue(new File(dir, "out/pages/p1.txt").isFile());

		File history = new File(dir, "history.txt");
		FileWriter w = new FileWriter(history);
		w.write("Data : 2017/1\r\n");
		w.close();
		FileWriteRead.ReWrite_userhistory(history.getPath(), 10);
		// The written line is 15 bytes with its CRLF, so a length of 15 means the rewrite left the
		// file unchanged.
		assertEquals(15, history.length());

		EngineKeys.give("0123456789abcdef", null, "fedcba9876543210");
		File bundle = ViewerTest.bundle("bundle2");
		ActivityController<BMA_II> c = ViewerTest.openViewer(bundle);
		FileWriter plain = new FileWriter(new File(bundle, "plain.txt"));
		plain.write("not encrypted with the bundle key");
		plain.close();
		// With aesstatus set, read decrypts the file with the bundle key. Text that fails to
		// decrypt must come back as null.
		FileWriteRead.aesstatus = true;
		assertNull(FileWriteRead.read(bundle + "/plain.txt", RuntimeEnvironment.getApplication()));

		NDKActivity.locksleepfordownload();
		AppHost.run(200);
		// getLatestWakeLock returns the lock most recently created, which is the one the download
		// call just took.
		PowerManager.WakeLock download = ShadowPowerManager.getLatestWakeLock();
		assertTrue(download.isHeld());
		c.pause().stop().destroy();
		AppHost.run(200);
		assertFalse(download.isHeld());
		// ANDing with FLAG_KEEP_SCREEN_ON gives 0 only when the window no longer carries the flag.
		assertEquals(0, c.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
