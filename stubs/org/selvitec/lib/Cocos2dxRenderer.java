// Stand-in for the cocos2d-x Java glue (the viewer's native engine is absent and not rebuilt): the
// engine's renderer. A frame renders nothing; the frame after the engine was told to end (purged,
// or the viewer or window manager finished) ends the director, as the engine does, by calling
// BMA5.finishedCCDirector().
package org.selvitec.lib;

import Bluepin.lib.BMA5;

public class Cocos2dxRenderer {
	public static boolean isGLSurfaceCreated = false;
	static boolean ending = false;
	private static int frameWidth, frameHeight, viewerWidth, viewerHeight;

	public static void nativeRender() {
		if (!ending) return;
		ending = false;
		BMA5.finishedCCDirector();
	}

	/** The engine is told to end; its next frame ends the director. */
	public static void end() {
		ending = true;
	}

	public static void resizeInit(int fw, int fh, int vw, int vh) {
		frameWidth = fw;
		frameHeight = fh;
		viewerWidth = vw;
		viewerHeight = vh;
	}
}
