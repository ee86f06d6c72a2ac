/*
 * Checks is_newPopup, which compares the server timestamp held in KorJson with the one stored in
 * preferences; true means the popup should show.
 */
package IU.newPopup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IU.Util.Save_Preferences;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestPopupInfoTest {
	/** The kids-news popup shows when no timestamp is stored or the server's one differs from it. */
	@Test
	public void popupIsNewOnlyWhenTheServerTimestampChanged() {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		RequestPopupInfo info = new RequestPopupInfo(act);
		assertTrue(info.is_newPopup(true));

		// Storing the same value the server has makes the Korean check false, while the English
		// one, kept under its own key, stays true.
		Save_Preferences.StringCommit(RequestPopupInfo.SHARE_TIME_STAMP_KOR_KEY, "20261201", act);
		info.KorJson.Timestamp = "20261201";
		assertFalse(info.is_newPopup(true));
		assertTrue("the English timestamp is kept apart", info.is_newPopup(false));

		info.KorJson.Timestamp = "20261215";
		assertTrue(info.is_newPopup(true));
	}
}
