package com.google.android.exoplayer2.upstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndEncryptFileTaskTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	/** A task's callback that keeps the path it is told the movie is complete at. */
	private static DownloadAndEncryptFileTask.OnDownloadCallback completionTo(final String[] done) {
		return new DownloadAndEncryptFileTask.OnDownloadCallback() {
			public void SetDownloadPer(float per, long totalBytes, long download) {}
			public void showmessage(String title) {}
			public boolean iscanretry() { return false; }
			public void CanStart(DownloadAndEncryptFileTask download) {}
			public void DownloadComplete(String path) { done[0] = path; }
			public void Error(int errorCode, boolean isOpenmsg) {}
		};
	}

	/** The movie is fetched into place as it is served (nothing is encrypted), and its end is reported. */
	@Test
	public void fetchesTheMovieIntoPlace() throws Exception {
		final byte[] movie = new byte[200 * 1024];
		new Random(3).nextBytes(movie);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/m.mp4", exchange -> {
			exchange.sendResponseHeaders(200, movie.length);
			OutputStream out = exchange.getResponseBody();
			out.write(movie);
			out.close();
		});
		server.start();
		try {
			File target = new File(dir.getRoot(), "bundle1/bundle1.mp4");
			final String[] done = new String[1];
			DownloadAndEncryptFileTask task = new DownloadAndEncryptFileTask(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/m.mp4", target, RuntimeEnvironment.getApplication(), 1280, 720);
			task.SetDownloadCallBack(completionTo(done));
			assertTrue(task.startdownload(false));
			assertTrue(task.isDownloadComplete);
			assertEquals(target.getPath(), done[0]);
			assertArrayEquals(movie, Files.readAllBytes(target.toPath()));
		} finally {
			server.stop(0);
		}
	}

	/** A server that sends the whole movie again, or sends it with no length, still leaves the whole movie in place and says so. */
	@Test
	public void wholeBodiesAndBodiesWithoutLengthComplete() throws Exception {
		final byte[] movie = new byte[200 * 1024];
		new Random(5).nextBytes(movie);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/m.mp4", exchange -> {
			// no range honoured: always the whole movie, with its length only when asked by a plain request
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getQuery() == null ? movie.length : 0);
			OutputStream out = exchange.getResponseBody();
			out.write(movie);
			out.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/m.mp4";
			final String[] done = new String[1];

			File resumed = new File(dir.getRoot(), "bundle1/bundle1.mp4");
			DownloadAndEncryptFileTask task = new DownloadAndEncryptFileTask(base, resumed, RuntimeEnvironment.getApplication(), 1280, 720);
			task.SetDownloadCallBack(completionTo(done));
			// half of it fetched before
			Files.write(new File(resumed.getPath() + ".temp").toPath(), Arrays.copyOf(movie, 100 * 1024));
			assertTrue(task.startdownload(true));
			assertEquals(resumed.getPath(), done[0]);
			assertArrayEquals(movie, Files.readAllBytes(resumed.toPath()));

			done[0] = null;
			File unsized = new File(dir.getRoot(), "bundle2/bundle2.mp4");
			task = new DownloadAndEncryptFileTask(base + "?chunked", unsized, RuntimeEnvironment.getApplication(), 1280, 720);
			task.SetDownloadCallBack(completionTo(done));
			assertTrue(task.startdownload(false));
			assertEquals(unsized.getPath(), done[0]);
			assertArrayEquals(movie, Files.readAllBytes(unsized.toPath()));
		} finally {
			server.stop(0);
		}
	}
}
