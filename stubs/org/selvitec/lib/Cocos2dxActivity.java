// Stand-in for the cocos2d-x Java glue (the viewer's native engine, libbluepin, is absent and not
// rebuilt): the activity that holds the GL view as child 0 of mainFrame and runs engine work on a
// GL thread of its own, where the engine resumes with the activity. setContentView and the window
// features are left to the subclass.
package org.selvitec.lib;

import Bluepin.lib.NativeMethod;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	protected FrameLayout mainFrame;
	private HandlerThread glThread;
	private Handler glHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());
		mainFrame = new FrameLayout(this);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mainFrame.addView(mGLSurfaceView, 0);
	}

	/** Runs r on the GL thread, where the engine works. */
	public void runOnGLThread(Runnable r) {
		glHandler.post(r);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGLSurfaceView != null) mGLSurfaceView.onResume();
		runOnGLThread(new Runnable() {
			public void run() {
				NativeMethod.onEngineResume();
			}
		});
	}

	@Override
	protected void onPause() {
		if (mGLSurfaceView != null) mGLSurfaceView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		glThread.quitSafely();
		super.onDestroy();
	}
}
