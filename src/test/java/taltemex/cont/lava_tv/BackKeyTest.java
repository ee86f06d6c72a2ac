package taltemex.cont.lava_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	/** Back in a scene goes to the main page; there one press warns, a second within 2 s leaves, one after 2 s warns again. */
	@Test
	public void backLeavesTheSceneThenNeedsTwoPressesToExit() {
		ContainerActivity app = AppHost.launchDebug().get();
		AppHost.openScene(0);
		app.onBackPressed();
		AppHost.run(1000);
		assertTrue(BmaManager.getInstance().currentPage instanceof Main);

		app.onBackPressed();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.EXIT_BAKBUTTON), ShadowToast.getTextOfLatestToast());
		AppHost.run(2500);
		app.onBackPressed();
		assertFalse(app.isFinishing());
		app.onBackPressed();
		assertTrue(app.isFinishing());
		assertTrue(BmaManager.ExitAcitivity);
	}
}
