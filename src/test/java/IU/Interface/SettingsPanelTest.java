package IU.Interface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
	/** The panel opens, takes taps only 0.3 s later (a delay, then a call by name), and its sound button stops the music. */
	@Test
	public void settingsPanelOpensThenItsSoundButtonStopsTheMusic() {
		AppHost.launchDebug();
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		assertTrue(SoundManager.getinstance().isPlay());

		AppHost.tapOnly(options.buttonOpen);
		assertTrue(options.is_mainOptionOpen);
		assertTrue(options.MenuLayer.getVisible());
		AppHost.run(200);
		assertFalse(options.menu.isTouchEnabled());
		AppHost.run(200);
		assertTrue(options.menu.isTouchEnabled());

		AppHost.tap(options.soundBtn);
		assertFalse(SoundManager.getinstance().isPlay());
	}
}
