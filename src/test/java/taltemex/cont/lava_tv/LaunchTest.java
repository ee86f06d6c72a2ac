/*
 * Launches through the plain AppHost.launch rather than launchDebug, then checks the gate's alert,
 * its noneRealeseApp message, and that its positive button finishes the activity.
 */
package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** Without the certificate-derived key the setup can't be read: the app shows the alert and closes. */
	@Test
	public void launchStopsAtTheSignatureGate() {
		ActivityController<ContainerActivity> c = AppHost.launch();
		AppHost.run(3000);
		// The latest dialog is taken to be the gate's alert; the cast fails if some other kind of
		// dialog came last.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(c.get().getString(R.string.noneRealeseApp), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main Looper before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
	}
}
