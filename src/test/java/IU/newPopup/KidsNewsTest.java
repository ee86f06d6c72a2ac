/*
 * Checks the kids-news web page end to end against ServerRule's local server. A version JSON
 * served under kidsnews/version names a page URL and a hit URL for each language. The app loads
 * the page URL with its package name appended and acts on link messages passed in as if from the
 * page's script. It posts each link's hash to the hit URL and drops m_webView when the home child
 * is clicked.
 */
package IU.newPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import android.webkit.WebView;
import java.io.FileWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ServerRule;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class KidsNewsTest {
	@Rule public ServerRule server = new ServerRule();

	/** Kids news opens the page the news server names; its script opens links in place or at the store and posts each hit; home closes it. */
	@Test
	public void kidsNewsOpensTheNamedPageAndItsScriptLinksAndHits() throws Exception {
		String base = ServerRule.BASE;
		FileWriter w = new FileWriter(server.served("kidsnews/version"));
		// GOOGLE holds KO and EN entries with the same timestamp and hit address, so only the page
		// URL depends on the language.
		w.write("{\"GOOGLE\":{\"KO\":{\"TIMESTAMP\":\"1\",\"URL\":\"" + base + "/news/kor\",\"HIT\":\"" + base + "/hit\"},"
				+ "\"EN\":{\"TIMESTAMP\":\"1\",\"URL\":\"" + base + "/news/eng\",\"HIT\":\"" + base + "/hit\"}}}");
		w.close();
		RequestPopupInfo.HOST_URL = base + "/kidsnews/version";

		ContainerActivity app = AppHost.launchDebug().get();
		AppHost.tap(((Main) BmaManager.getInstance().currentPage).kids.menu.getChildren().get(0));
		KidsEventWebView news = app.m_webView;
		assertNotNull(news);
		WebView page = (WebView) news.getChildAt(0);
		// For example, with language true the page is base plus /news/kor/ followed by the package
		// name.
		String expected = (ContainerActivity.language ? base + "/news/kor/" : base + "/news/eng/") + app.getPackageName();
		assertEquals(expected, shadowOf(page).getLastLoadedUrl());

		news.PassOverMessage("{\"hashs\":\"h1\",\"url\":\"" + base + "/news/story1\",\"target\":\"_self\"}");
		AppHost.run(500);
		assertEquals(base + "/news/story1", shadowOf(page).getLastLoadedUrl());

		news.PassOverMessage("{\"hashs\":\"h2\",\"url\":\"https://play.google.com/store/apps/details?id=some.other.app\",\"target\":\"_blank\"}");
		AppHost.run(500);
		assertEquals("market://details?id=some.other.app", shadowOf(app).getNextStartedActivity().getDataString());

		// each link's hash reaches the news server's hit address
		String hits = new String(java.nio.file.Files.readAllBytes(server.served("hit/" + app.getPackageName()).toPath()), "UTF-8");
		assertEquals("hashs=h1\nhashs=h2\n", hits);

		news.getChildAt(1).performClick();
		AppHost.run(500);
		assertNull(app.m_webView);
	}
}
