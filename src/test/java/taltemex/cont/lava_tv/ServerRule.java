package taltemex.cont.lava_tv;

import java.io.File;
import localserver.LocalServer;
import org.junit.rules.TemporaryFolder;

/** The local server stand-in on port 8780 (the address of the test setup data), serving a fresh folder during a test. */
public class ServerRule extends TemporaryFolder {
	public static final String BASE = "http://127.0.0.1:8780";
	private LocalServer server;

	@Override
	protected void before() throws Throwable {
		super.before();
		server = LocalServer.start(getRoot(), 8780);
	}

	@Override
	protected void after() {
		server.stop();
		super.after();
	}

	/** A file the server serves at the path, its folders made. */
	public File served(String path) {
		File f = new File(getRoot(), path);
		f.getParentFile().mkdirs();
		return f;
	}
}
