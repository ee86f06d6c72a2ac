/*
 * Records from the microphone through NDKActivity.RecordSound on the viewer's GL thread, then
 * stops with StopRecord. The MediaRecorder sits in the sound manager's audiorecordManager, and its
 * Robolectric shadow shows the state, the output path and the source.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerRecordTest {
	/** The engine records the child's voice into the bundle from the microphone, then stops. */
	@Test
	public void recordSoundRecordsIntoTheBundleUntilStopped() throws Throwable {
		final File bundle = ViewerTest.bundle("bundle2");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();
		final String voice = bundle + "/voice.3gp";

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.RecordSound(voice); }
		});
		AudioRecord record = NDKActivity.getSoundManager().audiorecordManager;
		// The shadow is kept here because StopRecord clears the recorder field. After that, the
		// released state can only be read through this reference.
		ShadowMediaRecorder recorder = shadowOf(record.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(voice, recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.StopRecord(voice); }
		});
		// Stopping drops the recorder reference as well as releasing it.
		assertNull(record.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
	}
}
