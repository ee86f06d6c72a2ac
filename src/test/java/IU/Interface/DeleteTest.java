package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import IU.Util.Setting;
import LORLEVIO.Manager.BmaManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import billing.db.DbAdapter;
import java.io.File;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import taltemex.cont.lava_tv.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest {
	/** A long press on a downloaded bundle asks to delete it; past the kids lock its files go and it can be downloaded again; plain taps work after it. */
	@Test
	public void longPressDeletesADownloadedBundleBehindTheKidsLock() throws Exception {
		AppHost.launchDebug();
		AppHost.downloaded(2, "bundle2/bundle2.bundle");
		BundleButtonInfo bundle2 = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(1);

		AppHost.hold(bundle2.bundleimg_btn, 1500);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(500);
		assertNotNull(BmaManager.getInstance().kidslock);
		CCNode blue = null;
		for (CCNode n : BmaManager.getInstance().kidslock.getChildren())
			if (n instanceof CCSprite && ((CCSprite) n).getTexture().getName().contains("btn_blue")) blue = n;
		AppHost.hold(blue, 2500);
		AppHost.run(2000);

		assertFalse(new File(Setting.dirPath, "bundle2").exists());
		assertEquals(2, DbAdapter.getInstance().GetBundle_State(1, 1));

		// plain taps work again: bundle3's tap opens its buy popup
		AppHost.tap(((IU.Layer.Scene) BmaManager.getInstance().currentPage).m_bundleIcon.Bundle_icon_list.get(2).bundleimg_btn);
		assertNotNull(BmaManager.getInstance().popup);
	}
}
