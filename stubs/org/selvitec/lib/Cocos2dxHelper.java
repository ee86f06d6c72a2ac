// Stand-in for the cocos2d-x Java glue (the viewer's native engine is absent and not rebuilt).
package org.selvitec.lib;

public class Cocos2dxHelper {
	/** Releases the engine's resources: its director ends on the next frame. */
	public static void purgeCocos2dx() {
		Cocos2dxRenderer.end();
	}
}
