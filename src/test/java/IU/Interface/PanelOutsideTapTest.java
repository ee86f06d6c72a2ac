/*
 * Checks that the open settings panel closes on a touch outside it, dispatched straight to
 * BmaManager rather than to a view.
 */
package IU.Interface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Manager.BmaManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PanelOutsideTapTest {
	/** A tap outside the open settings panel closes it. */
	@Test
	public void aTapOutsideTheOpenPanelClosesIt() {
		AppHost.launchDebug();
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		AppHost.tap(options.buttonOpen);
		assertTrue(options.is_mainOptionOpen);

		long t = SystemClock.uptimeMillis();
		// A down and an up at (640, 700) with one shared timestamp make a single tap at a point
		// outside the open panel.
		BmaManager.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 640, 700, 0));
		BmaManager.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 640, 700, 0));
		AppHost.run(1000);
		assertFalse(options.is_mainOptionOpen);
		assertFalse(options.MenuLayer.getVisible());
	}
}
