/*
 * Keeps one GL surface view for other code to set and read back. It is null until it is set.
 */
package Bluepin.lib;

import org.selvitec.lib.Cocos2dxGLSurfaceView;

/**
 * Holds the viewer's GL view.
 */
public class NDKGlview {
	private Cocos2dxGLSurfaceView glview;

	public void setGLview(Cocos2dxGLSurfaceView view) {
		glview = view;
	}

	public Cocos2dxGLSurfaceView getGLview() {
		return glview;
	}
}
