/*
 * Checks purchase restore against a fake store and the receipt server held up by ServerRule. In
 * DbAdapter, a market key state of 2 marks a bought product and 1 one not bought. Both states are
 * checked at start-up and again after restore from the settings panel.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import billing.db.DbAdapter;
import com.google.billing.StoreAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RestorePaidTest {
	@Rule public ServerRule server = new ServerRule();

	/** What the account bought is unlocked at start-up; a purchase made elsewhere comes back with restore, once the receipt server confirms it. */
	@Test
	public void boughtBundlesAreUnlockedAtStartAndByRestore() {
		StoreAccess.own("lava_part_3");
		AppHost.launchDebug();
		assertEquals(2, DbAdapter.getInstance().Get_marketkey_state("lava_part_3"));
		assertEquals(1, DbAdapter.getInstance().Get_marketkey_state("lava_part_4"));

		// Owned only after launch, so start-up can't have unlocked it, and only restore can move
		// it to 2.
		StoreAccess.own("lava_part_4");
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		AppHost.tap(options.buttonOpen);
		AppHost.tap(options.restore);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls at most ten times at 500 ms, five seconds in all, and stops early once the state
		// reads 2.
		for (int i = 0; i < 10 && DbAdapter.getInstance().Get_marketkey_state("lava_part_4") != 2; i++) AppHost.run(500);
		assertEquals(2, DbAdapter.getInstance().Get_marketkey_state("lava_part_4"));
	}
}
