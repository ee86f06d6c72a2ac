// Stand-in for cocos2d-android's CCTouchDelegateProtocol (the engine is not served by any registry):
// a touch delegate that the CCTouchDispatcher hands MotionEvents to.
package org.cocos2d.protocols;

import android.view.MotionEvent;

public interface CCTouchDelegateProtocol {
	boolean ccTouchesBegan(MotionEvent event);
	boolean ccTouchesMoved(MotionEvent event);
	boolean ccTouchesEnded(MotionEvent event);
	boolean ccTouchesCancelled(MotionEvent event);
}
