/*
 * Opens the info menu from the main page's option buttons and checks that the container's
 * InfoFramlayout is shown. Clicking a question adds one row to the list's adapter. Clicking the
 * frame's last child closes the menu, which leaves the activity's InfoFramlayout field null.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import IU.Layer.Main;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Manager.BmaManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoMenuTest {
	/**
	 * Only the direct children are searched. It returns the first of the given type, or null.
	 */
	private static <T extends View> T find(ViewGroup g, Class<T> type) {
		for (int i = 0; i < g.getChildCount(); i++) if (type.isInstance(g.getChildAt(i))) return type.cast(g.getChildAt(i));
		return null;
	}

	/** The info button opens the questions; a question opens its answer below it; back closes the menu. */
	@Test
	public void infoMenuShowsAnswersAndCloses() {
		ContainerActivity app = AppHost.launchDebug().get();
		MainOptionBtns options = ((Main) BmaManager.getInstance().currentPage).mainOptionBtns;
		AppHost.tap(options.buttonOpen);
		// The options must be opened first, so the info button is tapped only after buttonOpen.
		AppHost.tap(options.info);
		InfoFramlayout info = app.InfoFramlayout;
		assertTrue(info.isShown());

		ListView questions = find(info, ListView.class);
		int rows = questions.getAdapter().getCount();
		// The view is null and the position and id are both 1, so the second row's question is
		// clicked.
		questions.performItemClick(null, 1, 1);
		AppHost.run(500);
		// The answer is added as one extra adapter row, so the count grows by exactly one.
		assertEquals(rows + 1, questions.getAdapter().getCount());

		info.getChildAt(info.getChildCount() - 1).performClick();
		AppHost.run(500);
		assertNull(app.InfoFramlayout);
	}
}
