/*
 * Launches through AppHost.launchDebug, which waits until the main page is current. It then checks
 * what startup leaves behind: the seeded bundle rows, the main page's background and its two scene
 * buttons, the splash cleared, billing started and no purchased package.
 */
package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import billing.db.DbAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/** Behind the gate the database is seeded and the main page shows with its buttons. */
	@Test
	public void debugLaunchSeedsTheDatabaseAndShowsTheMainPage() {
		ContainerActivity app = AppHost.launchDebug().get();
		// 12 is the number of free and event bundle rows the seeding leaves in the database.
		assertEquals(12, DbAdapter.getInstance().Get_All_Bundle_Cursor_FREE_AND_EVENT().length());
		Main main = (Main) BmaManager.getInstance().currentPage;
		assertNotNull(main.bgLeft);
		assertEquals(2, main.sceneBtns.menu.getChildren().size());
		assertNull("the splash has gone", LORLEVIO.Util.BmaPageOption.getinstance().shareSplash);
		assertTrue("billing has started, with the store unpaid", app.is_AppStart);
		// null, not an empty result, is what the adapter returns when no package has been bought.
		assertNull("no paid bundle is unlocked", DbAdapter.getInstance().Get_All_Package_buy());
	}
}
