// Stand-in for the cocos2d-x Java glue (the viewer's native engine is absent and not rebuilt): the
// engine's view. It draws nothing and is translucent, so a video view below it shows; its surface
// tells Cocos2dxRenderer when it exists.
package org.selvitec.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private boolean paused;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) { Cocos2dxRenderer.isGLSurfaceCreated = true; }
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
	public void surfaceDestroyed(SurfaceHolder holder) { Cocos2dxRenderer.isGLSurfaceCreated = false; }

	public void onPause() { paused = true; }
	public void onResume() { paused = false; }
	public boolean isPaused() { return paused; }
}
