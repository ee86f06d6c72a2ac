/*
 * Opens the debug container's first scene and taps the third bundle icon, which is locked, to get
 * its buy popup. It checks the price label the popup shows. It then finds the popup's part button
 * by its texture name and taps it, and expects the store key for that part to end in state 1.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import LORLEVIO.Manager.BmaManager;
import billing.db.DbAdapter;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/** A locked bundle's popup shows the store's price; the store answers the purchase unpaid and the bundle stays locked. */
	@Test
	public void buyingALockedBundleEndsUnpaid() {
		AppHost.launchDebug();
		BundleButtonInfo locked = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(2);
		AppHost.tap(locked.bundleimg_btn);
		Popup popup = BmaManager.getInstance().popup;
		assertNotNull(popup);
		assertEquals("\u20a91,200", popup.part_P_label.getString());

		CCNode partButton = null;
		// Each child is assumed to be a CCMenuItemSprite with a sprite image. The last match wins,
		// and partButton stays null if none matches.
		for (CCNode n : popup.menu.getChildren())
			if (((CCSprite) ((CCMenuItemSprite) n).getNormalImage()).getTexture().getName().contains("part_normal")) partButton = n;
		AppHost.tap(partButton);
		assertEquals(1, DbAdapter.getInstance().Get_marketkey_state("lava_part_3"));
	}
}
