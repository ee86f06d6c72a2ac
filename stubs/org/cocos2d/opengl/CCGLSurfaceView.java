// Stand-in for cocos2d-android's CCGLSurfaceView (the engine is not served by any registry): the view
// the director is attached to. It renders nothing; its touches go to CCTouchDispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public CCGLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {}
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
	public void surfaceDestroyed(SurfaceHolder holder) {}

	public void onPause() {}
	public void onResume() {}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().dispatch(event);
		return true;
	}
}
