/*
 * Checks restore from the settings panel when the store reports no purchases. The confirm dialog
 * must be showing, and pressing its positive button ends in the no-purchase-history toast.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.R;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
	/** Restore from the settings panel asks first, then finds nothing bought at the (unpaid) store. */
	@Test
	public void restoreWithNothingBoughtSaysSo() {
		AppHost.launchDebug();
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		AppHost.tap(options.buttonOpen);
		AppHost.tap(options.restore);
		// Robolectric keeps the most recent dialog, which here is the restore confirmation opened
		// by the tap above.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the store query one second of scheduled time before the toast is read.
		AppHost.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_purchase_history), ShadowToast.getTextOfLatestToast());
	}
}
