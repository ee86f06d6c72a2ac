/*
 * Runs the viewer's camera page on the host with native graphics. A shadow camera hands back a
 * green JPEG, and a shadow toast supplies a view. The test opens a bundle and starts the preview
 * on the GL thread. It then brings the surface up by hand and asks for a picture. Finally it
 * checks that the photo reached the engine and was kept only in its encrypted form.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ViewerCameraTest.GreenCamera.class, ViewerCameraTest.ToastWithView.class})
public class ViewerCameraTest {
	/** The host's camera: the picture it takes is a green frame (the plain host hands over no bytes). */
	@Implements(Camera.class)
	public static class GreenCamera extends ShadowCamera {
		/**
		 * Calls the shutter callback and then the JPEG callback right away. The raw callback is
		 * never called.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.GREEN);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 100 is still lossy, so the colour check below allows a margin.
			frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if (shutter != null) shutter.onShutter();
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	/** The host's toast: a text toast has a layout with its text view, as on the devices the app targets. */
	@Implements(Toast.class)
	public static class ToastWithView extends ShadowToast {
		private LinearLayout view;

		/**
		 * Builds one layout holding a text view on first use and returns it on every call. Code
		 * that looks for the toast's text view therefore finds it.
		 */
		@Implementation
		protected View getView() {
			if (view == null) {
				view = new LinearLayout(RuntimeEnvironment.getApplication());
				view.addView(new TextView(RuntimeEnvironment.getApplication()));
			}
			return view;
		}
	}

	/** The camera page's preview starts, and the picture it takes is saved, encrypted, as the page's photo. */
	@Test
	public void thePictureIsTakenAndSavedAsThePagePhoto() throws Throwable {
		// The keys and the BC provider must be in place before the viewer opens, so its ciphers
		// can write and read the photo.
		EngineKeys.give("0123456789abcdef", null, "fedcba9876543210");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers a single back camera at id 0 for the preview to open.
		ShadowCamera.addCameraInfo(0, back);
		final File bundle = ViewerTest.bundle("bundle7");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();

		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.startpreview(); }
		});
		camera_view.cameraView preview = NDKActivity.getNDKCamera().getPreView();
		assertTrue(preview.getParent() != null);
		// the host's surface comes up
		preview.surfaceCreated(preview.getHolder());

		// Cleared so the check below sees only the calls that taking the picture makes.
		NativeMethod.calls.clear();
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.getpicture(bundle + "/frame.png", 0, 0); }
		});
		AppHost.run(1000);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("setphotobg"));
		// Only the encrypted copy may be left behind.
		assertFalse(new File(bundle, "photo.png").exists());
		Bitmap photo = BmaBitmap.CreateBitmap_UseEncodeFile(bundle + "/photode.png");
		// The 64-pixel-wide frame comes back 1024 wide, so the saved photo has been scaled.
		assertEquals(1024, photo.getWidth());
		int middle = photo.getPixel(512, 384);
		// The thresholds leave room for JPEG drift around pure green.
		assertTrue("the green frame (JPEG-near)", Color.green(middle) > 240 && Color.red(middle) < 16 && Color.blue(middle) < 16);
	}
}
