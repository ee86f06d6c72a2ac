// Stand-in for cocos2d-android's CGPointUtil (the engine is not served by any registry).
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;

public final class CGPointUtil {
	private CGPointUtil() {}

	public static float distance(CGPoint a, CGPoint b) { return CGPoint.ccpDistance(a, b); }
}
