/*
 * Checks how the viewer handles a question the engine asks through NDKActivity.ShowDialog, with
 * the ToastWithView shadow installed. A question is shown with its text taken from the string
 * resource it names, and the user's answer goes back to the engine as a returnMessage call that
 * carries the question's tag. A second part checks that a toast raised while a question is open
 * leaves that question on screen and answering for itself.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerCameraTest.ToastWithView.class)
public class ViewerDialogTest {
	/** A page asks a yes/no question by its string's name; the answer goes back to the page under its tag. */
	@Test
	public void pageQuestionIsShownInTheLanguageAndAnswered() {
		ViewerTest.openViewer(new File(RuntimeEnvironment.getApplication().getFilesDir(), "contents/bundle7/bundle7.bundle"));
		// Arguments are the string resource's name, the dialog kind (1 for a yes/no question) and
		// the tag that the answer must carry back.
		NDKActivity.ShowDialog("cantsavepictur", 1, 7);
		AppHost.run(500);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cantsavepictur),
				((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(200);
		// NativeMethod.calls records each engine callback as text, and the positive button answers
		// 1. The list is printed as the failure message.
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("returnMessage 7 1"));

		// a toast while a question is shown leaves the question's own answer to it
		NDKActivity.ShowDialog("cantsavepictur", 1, 8);
		AppHost.run(500);
		AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
		NDKActivity.ShowDialog("cantsavepictur", 4, 9);
		AppHost.run(500);
		assertTrue(second.isShowing());
		// Cancelling answers 0 under the question's tag 8. The toast's tag 9 must get no answer at
		// all.
		second.cancel();
		AppHost.run(200);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("returnMessage 8 0"));
		assertFalse(NativeMethod.calls.toString(), NativeMethod.calls.contains("returnMessage 9 0"));
	}
}
