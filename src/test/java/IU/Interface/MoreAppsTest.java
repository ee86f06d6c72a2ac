/*
 * Checks the more-apps web page reached from the main page's settings panel. The page's host is
 * pointed at the local test server before launch. The test then opens the page and asks its
 * WebViewClient about a mail link. It closes the page twice, once by its close child and once by
 * the back key, and m_moreAppView must go back to null each time.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import IU.Layer.Main;
import LORLEVIO.Layer.CustomWebView;
import LORLEVIO.Manager.BmaManager;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/** The settings panel's more-apps button opens the page of the store's language; its X, or the back key, closes it. */
	@Test
	public void moreAppsOpensTheStorePageAndXClosesIt() {
		// Set before launch so the loaded URL can be compared against the test server's base.
		CustomWebView.HOST_URL = ServerRule.BASE;
		ContainerActivity app = AppHost.launchDebug().get();
		Main main = (Main) BmaManager.getInstance().currentPage;
		AppHost.tap(main.mainOptionBtns.buttonOpen);
		AppHost.tap(main.mainOptionBtns.moreApp);

		WebView page = (WebView) app.m_moreAppView.getChildAt(0);
		// ContainerActivity.language true selects the Korean frame page, and false the English
		// one.
		String expected = ContainerActivity.language ? "/kidsworld_apps/andkor_frame01.html" : "/kidsworld_apps/andeng_frame01.html";
		assertEquals(ServerRule.BASE + expected, shadowOf(page).getLastLoadedUrl());
		// a mail link on the page opens outside it
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com"));
		assertEquals("mailto:help@example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		app.m_moreAppView.getChildAt(1).performClick();
		AppHost.run(500);
		// The 500 ms run lets the close finish before the field is read back as null.
		assertNull(app.m_moreAppView);

		AppHost.tap(main.mainOptionBtns.moreApp);
		assertNotNull("the panel's more-apps button opens the page again", app.m_moreAppView);
		assertSame(main, BmaManager.getInstance().currentPage);
		app.onBackPressed();
		AppHost.run(500);
		assertNull("the back key closes it too", app.m_moreAppView);
	}
}
