/*
 * Shows, removes and rebuilds the camera preview in the activity's main frame, and passes picture
 * requests on to it. Callers post messages to the two handlers, so every view change runs on the
 * main thread. The current preview and the facing are shared by both handlers. A switch only takes
 * effect when the preview is rebuilt, so the old view must be detached first.
 */
package Bluepin.lib;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.ViewGroup;

import camera_view.cameraView;

/**
 * The camera page's preview. Camera handler: 0 recapture, 1 disable, 2 switch camera, 3 start
 * preview. Picture handler: mode 0 takes a picture, mode 1 merges one.
 */
public class NDKCamera {
	private final NDKActivity activity;
	private cameraView preview;
	private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

	/**
	 * Tied to the main looper, so the view work below runs on the UI thread whichever thread sends
	 * the message. A what outside 0 to 3 is ignored.
	 */
	private final Handler cameraHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (preview != null) preview.startPreview();
				break;
			case 1:
				removePreview();
				break;
			case 2:
				// The preview must be removed before showPreview runs. showPreview rebuilds only a
				// detached preview, so without the removal the old camera would stay.
				facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
						: Camera.CameraInfo.CAMERA_FACING_BACK;
				removePreview();
				showPreview();
				break;
			case 3:
				showPreview();
				break;
			}
		}
	};

	private final Handler pictureHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// A request that arrives before any preview exists is dropped.
			if (preview == null) return;
			Bundle b = msg.getData();
			String obj = b.getString("CAMERA_OBJPATH");
			int x = b.getInt("CAMERA_OBJX"), y = b.getInt("CAMERA_OBJY");
			// Mode 0 takes a picture. Any other mode, including a missing key (read as 0 only if
			// absent), merges instead.
			if (b.getInt("CAMERA_HANDLERMODE") == 0) preview.getPicture(obj, x, y);
			else preview.margepicture(obj, x, y);
		}
	};

	public NDKCamera(NDKActivity activity) {
		this.activity = activity;
	}

	/** Makes the preview for the camera facing now chosen. */
	public void set_cameraView() {
		preview = new cameraView(activity, facing);
	}

	private void showPreview() {
		// An attached preview is left alone, so repeated start messages never add a second view.
		// Index 0 places it first among the frame's children, so it is drawn under them.
		if (preview == null || preview.getParent() == null) {
			set_cameraView();
			NDKActivity.IsNeedStartPreview = true;
			NDKActivity.MainFrame.addView(preview, 0);
		}
	}

	private void removePreview() {
		if (preview != null && preview.getParent() != null) ((ViewGroup) preview.getParent()).removeView(preview);
	}

	public cameraView getPreView() { return preview; }
	public Handler getCameraHandler() { return cameraHandler; }
	public Handler getPictureHandler() { return pictureHandler; }

	/** The rotation the back camera's picture needs for the display as it is turned now. */
	public static int setCameraOrientation() {
		int rotation = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay().getRotation();
		// Example: a back camera mounted at 90 with the display at ROTATION_270 gives (90 - 270 +
		// 360) % 360 = 180. The + 360 keeps the result from going negative.
		int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
		} catch (RuntimeException e) {
			// When the camera info can't be read, the common 90 degree mounting is assumed.
			info.orientation = 90;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
