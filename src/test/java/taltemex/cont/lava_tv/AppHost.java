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

	/** Every sound plays for a second. */
	public static void soundDevice() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(ContainerActivity.class, launcher).setup();
	}

	/** Lets the main Looper run for the given app time. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
