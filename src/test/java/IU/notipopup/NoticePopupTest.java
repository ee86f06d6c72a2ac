/*
 * Checks that the brand notice appears on the main page after an interaction bundle has been
 * viewed. The test serves a notice list and its zip, then opens and finishes the BMA_II viewer and
 * backs out to the main page. Tapping the notice's link must start a market intent and remove the
 * notice layer.
 */
package IU.notipopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;
import android.content.Intent;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
	@Rule public ServerRule server = new ServerRule();

	/** Once an interaction bundle has been opened, the main page shows the notice of the store's language; its link goes to the store. */
	@Test
	public void afterAnInteractionTheMainPageShowsTheNoticeAndItsLink() throws Exception {
		// Both served files sit under this folder: the list and the zip that the list names.
		NotiPopupdata.DEFAULT_KOR_URL = ServerRule.BASE + "/popup/kor/";
		// the store's prices are in KRW: the Korean notice list
		FileWriter w = new FileWriter(server.served("popup/kor/popup_google_kor.json"));
		w.write("[{\"index\":1,\"zipfilename\":\"noti1.zip\",\"popupdata\":[{\"link\":\"some.other.app\",\"imgfilename\":\"noti1.png\"}]}]");
		w.close();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(server.served("popup/kor/noti1.zip")));
		zip.putNextEntry(new ZipEntry("noti1.png"));
		// An image from the app's own assets serves as the notice picture.
		zip.write(Files.readAllBytes(Paths.get("src/main/assets/notipopup/button.png")));
		zip.close();

		ContainerActivity app = AppHost.launchDebug().get();
		AppHost.downloaded(2, "bundle2/bundle2.bundle");
		AppHost.tap(AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(1).bundleimg_btn);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(taltemex.cont.lava_tv.BMA_II.class, viewer).setup().get().finish();
		AppHost.run(1000);
		// Backing out of the scene returns to the main page, where the notice is then looked up by
		// its tag.
		app.onBackPressed();
		AppHost.run(1000);

		BrandNotipopupLayer notice = (BrandNotipopupLayer) BmaManager.getInstance().currentPage.getChildByTag(BrandNotipopupLayer.brandTag);
		assertTrue(BmaManager.getInstance().is_ViewOpen());
		AppHost.tap(notice.linkeButton);
		assertEquals("market://details?id=some.other.app", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(null, BmaManager.getInstance().currentPage.getChildByTag(BrandNotipopupLayer.brandTag));
	}
}
