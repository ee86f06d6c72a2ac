/*
 * Checks the main settings panel: its opening, the delay before its menu takes touches, its sound
 * toggle, and its SD card button when no card is present.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import IU.Util.Setting;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
	/** The panel opens, takes taps only 0.3 s later (a delay, then a call by name); its sound button stops the music, its SD button needs a card. */
	@Test
	public void settingsPanelOpensThenItsSoundButtonStopsTheMusic() {
		AppHost.launchDebug();
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		assertTrue(SoundManager.getinstance().isPlay());

		AppHost.tapOnly(options.buttonOpen);
		assertTrue(options.is_mainOptionOpen);
		assertTrue(options.MenuLayer.getVisible());
		// At 200 ms the menu still refuses touches and by 400 ms it takes them, which brackets the
		// 0.3 s delay.
		AppHost.run(200);
		assertFalse(options.menu.isTouchEnabled());
		AppHost.run(200);
		assertTrue(options.menu.isTouchEnabled());

		AppHost.tap(options.soundBtn);
		assertFalse(SoundManager.getinstance().isPlay());

		// With no removable card present, the choice stays off and the no-card toast is shown.
		AppHost.tap(options.SDcardBtn);
		assertFalse(Setting.is_sdcard);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NO_SDCARD_Message), ShadowToast.getTextOfLatestToast());
	}
}
