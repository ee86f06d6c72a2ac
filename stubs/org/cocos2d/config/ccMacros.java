// Stand-in for cocos2d-android's ccMacros (the engine is not served by any registry): logging.
package org.cocos2d.config;

import android.util.Log;

public final class ccMacros {
	private ccMacros() {}

	public static void CCLOG(String tag, String msg) { Log.d(tag, msg); }
	public static void CCLOGERROR(String tag, String msg) { Log.e(tag, msg); }
}
