package LORLEVIO.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private ContainerActivity app;

	@Before
	public void app() {
		app = Robolectric.buildActivity(ContainerActivity.class).get();
		BmaPageOption.getinstance().shareActivity = app;
	}

	private static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Fetches the story zip into the viewer folder; the handler's messages go to heard. */
	private static void download(final List<Integer> heard) {
		new Download(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(android.os.Message msg) { heard.add(msg.what); }
		}, "story");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Copies the asset zip out and unpacks it, and returns what the listener heard once it heard anything. */
	private static List<String> assetFileCopy(String zip, String folder) throws InterruptedException {
		final List<String> heard = new ArrayList<String>();
		new CopySDcard_UnZip(new CopyListener() {
			public void progress(int current, int total) {}
			public void Complete() { heard.add("Complete"); }
		}).AssetFileCopy(zip, folder);
		for (int i = 0; i < 50 && heard.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return heard;
	}

	/** The zip on the FTP server is fetched into the viewer's folder and unpacked; the handler hears 0. */
	@Test
	public void downloadFetchesTheZipOverFtpIntoTheViewerFolder() throws Exception {
		File served = folder.newFolder("ftp");
		File zip = new File(served, "disk4/test4/4.ANDROID/androidZip/story.zip");
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("page1.txt"));
		out.write("page one".getBytes("UTF-8"));
		out.close();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		anonymous.setHomeDirectory(served.getAbsolutePath());
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(anonymous);
		FtpServer server = factory.createServer();
		server.start();
		try {
			Download.SERVER_URL = "ftp://127.0.0.1:" + factory.getListener("default").getPort();
			Bluepin.lib.FileWriteRead.BMA_PATH = new File(folder.getRoot(), "BMA").getAbsolutePath() + "/";
			final List<Integer> heard = new ArrayList<Integer>();
			download(heard);
			assertEquals(Arrays.asList(0), heard);
			assertEquals("page one", text(new File(folder.getRoot(), "BMA/page1.txt")));

			// a folder in the way of a page: the handler hears the failure alone
			heard.clear();
			Bluepin.lib.FileWriteRead.BMA_PATH = new File(folder.getRoot(), "BMA2").getAbsolutePath() + "/";
			new File(folder.getRoot(), "BMA2/page1.txt").mkdirs();
			download(heard);
			assertEquals(Arrays.asList(1), heard);

			// no folder to write the zip in: the handler hears the failure
			heard.clear();
			Bluepin.lib.FileWriteRead.BMA_PATH = new File(folder.getRoot(), "missing/BMA").getAbsolutePath() + "/";
			download(heard);
			assertEquals(Arrays.asList(1), heard);
		} finally {
			server.stop();
		}
	}

	/** A zip among the assets is copied out and unpacked into the named folder before Complete. */
	@Test
	public void assetFileCopyUnpacksTheAssetZip() throws Exception {
		assertEquals(Arrays.asList("Complete"), assetFileCopy("story.zip", "story_out"));
		assertEquals("page one\n", text(new File(app.getExternalCacheDir(), "story_out/story/page1.txt")));

		// an asset that is not there still ends the install
		assertEquals(Arrays.asList("Complete"), assetFileCopy("missing.zip", "missing_out"));
	}

	/** The start dialog shows its message under the spinner. */
	@Test
	public void startDialogShowsItsMessage() {
		StartDialog dialog = StartDialog.dialogShow(app, "Installing", null);
		assertTrue(dialog.isShowing());
		assertTrue(hasText(dialog.getWindow().getDecorView(), "Installing"));
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** Every folder of the tree is listed, one path a line. */
	@Test
	public void assetFilelistListsEveryFolderALine() throws Exception {
		File root = folder.newFolder("tree");
		new File(root, "a").mkdir();
		new File(root, "b/c").mkdirs();
		AssetFilelist list = new AssetFilelist();
		assertTrue(list.getPath(root.getPath()));
		assertEquals(new HashSet<String>(Arrays.asList("", root + "/a", root + "/b", root + "/b/c")),
				new HashSet<String>(Arrays.asList(list.spath.split("\n"))));
	}
}
