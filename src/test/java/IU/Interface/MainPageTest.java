/*
 * Checks the main page's paging and its kids-news entry through BmaManager's current page after a
 * debug launch. One next/prev button flips mainIndex between 0 and 1, and the scene button menu is
 * rebuilt for each page.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.R;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	/** Next shows the second main page with its scene button, prev the first; kids news says so when its server can't be reached. */
	@Test
	public void nextAndPrevTurnTheMainPagesAndKidsNewsNeedsItsServer() {
		AppHost.launchDebug();
		Main main = (Main) BmaManager.getInstance().currentPage;
		// There is only one child: on either page the same lone button turns the page, so tapping
		// child 0 twice goes forward and then back.
		assertEquals(1, main.nextPrevBtns.menu.getChildren().size());
		AppHost.tap(main.nextPrevBtns.menu.getChildren().get(0));
		assertEquals(1, main.mainIndex);
		assertEquals(1, main.sceneBtns.menu.getChildren().size());

		AppHost.tap(main.nextPrevBtns.menu.getChildren().get(0));
		assertEquals(0, main.mainIndex);
		assertEquals(2, main.sceneBtns.menu.getChildren().size());

		AppHost.tap(main.kids.mitem);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.KIDS_NEWS_FAILD), ShadowToast.getTextOfLatestToast());
	}
}
