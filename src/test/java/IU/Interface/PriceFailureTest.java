/*
 * Checks the locked-bundle path when the store can't price a product. Withdrawing the product id
 * before launch makes the price query fail, so tapping a locked bundle leaves no popup open and
 * shows the start-again toast.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import LORLEVIO.Manager.BmaManager;
import com.google.billing.StoreAccess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.R;

@RunWith(RobolectricTestRunner.class)
public class PriceFailureTest {
	/** When the store lists no price for a product, the popup closes and asks to start again. */
	@Test
	public void failedPriceQueryClosesThePopup() {
		StoreAccess.withdraw("lava_full_pack");
		AppHost.launchDebug();
		// Index 2 of the first scene's icon list is the locked bundle in this setup.
		BundleButtonInfo locked = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(2);
		AppHost.tap(locked.bundleimg_btn);
		assertNull(BmaManager.getInstance().popup);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Message_plaese_start), ShadowToast.getTextOfLatestToast());
	}
}
