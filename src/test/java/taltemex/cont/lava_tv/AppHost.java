package taltemex.cont.lava_tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for tests and the launcher: a sound device, the launcher intent, app time passing. */
public final class AppHost {
	private AppHost() {}

	/** Every sound file plays for ten minutes. */
	public static void soundDevice() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
	}

	/** Starts the app behind the signature gate, on the plain debug setup files of the tests. */
	public static ActivityController<ContainerActivity> launchDebug() {
		IU.Util.Setting.debug = true;
		ActivityController<ContainerActivity> c = launch();
		for (int i = 0; i < 40 && !(LORLEVIO.Manager.BmaManager.getInstance() != null
				&& LORLEVIO.Manager.BmaManager.getInstance().currentPage instanceof IU.Layer.Main); i++) {
			run(250);
		}
		run(1000);
		return c;
	}

	/** The installed package is signed, as on a device (with a certificate of the tests' own). */
	public static void signedPackage() {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new android.content.pm.Signature[] {new android.content.pm.Signature("3082016a30820113a0030201020204")};
	}

	public static ActivityController<ContainerActivity> launch() {
		soundDevice();
		signedPackage();
		// a device with 2 GB free on its storage
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(ContainerActivity.class, launcher).setup();
	}

	/** A finger taps the middle of the node on the GL view, then the app runs a second. */
	public static void tap(org.cocos2d.nodes.CCNode node) {
		tapOnly(node);
		run(1000);
	}

	/** Taps the main page's scene button of the given position and returns the scene it opens. */
	public static IU.Layer.Scene openScene(int button) {
		tap(((IU.Layer.Main) LORLEVIO.Manager.BmaManager.getInstance().currentPage).sceneBtns.menu.getChildren().get(button));
		return (IU.Layer.Scene) LORLEVIO.Manager.BmaManager.getInstance().currentPage;
	}

	/** The bundle with the DB id has been downloaded: its file or folder is in the content folder. */
	public static java.io.File downloaded(int id, String content) throws java.io.IOException {
		java.io.File f = new java.io.File(IU.Util.Setting.dirPath, content);
		f.getParentFile().mkdirs();
		if (!content.endsWith(".mp4")) {
			f.mkdirs();
			new java.io.File(f, "page1.bma").createNewFile();
		}
		billing.db.DbAdapter.getInstance().update_State_Note(id, 3);
		return f;
	}

	/** A finger holds the middle of the node on the GL view for the given app time. */
	public static void hold(org.cocos2d.nodes.CCNode node, long millis) {
		touch(node, android.view.MotionEvent.ACTION_DOWN);
		run(millis);
		touch(node, android.view.MotionEvent.ACTION_UP);
		run(500);
	}

	private static void touch(org.cocos2d.nodes.CCNode node, int action) {
		org.cocos2d.types.CGSize size = node.getContentSize();
		org.cocos2d.types.CGPoint p = org.cocos2d.nodes.CCDirector.sharedDirector()
				.convertToUI(node.convertToWorldSpace(size.width / 2, size.height / 2));
		long t = android.os.SystemClock.uptimeMillis();
		LORLEVIO.Manager.BmaManager.getInstance().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, p.x, p.y, 0));
	}

	/** A finger taps the middle of the node on the GL view. */
	public static void tapOnly(org.cocos2d.nodes.CCNode node) {
		touch(node, android.view.MotionEvent.ACTION_DOWN);
		touch(node, android.view.MotionEvent.ACTION_UP);
	}

	/**
	 * Lets the main Looper run for the given app time; the app's own threads get a tenth of it
	 * (at most 200 ms) of real time first.
	 */
	public static void run(long millis) {
		try {
			Thread.sleep(Math.min(200, millis / 10));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
