// Stand-in for cocos2d-android's CCLayer (the engine is not served by any registry): a screen-sized
// node that, while touch is enabled and it runs, is a standard touch delegate.
package org.cocos2d.layers;

import android.hardware.SensorEvent;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
	protected boolean isTouchEnabled_;

	protected CCLayer() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node() { return new CCLayer(); }

	public boolean isTouchEnabled() { return isTouchEnabled_; }

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled_ == enabled) return;
		isTouchEnabled_ = enabled;
		if (isRunning_) {
			if (enabled) registerWithTouchDispatcher();
			else CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
	}

	protected void registerWithTouchDispatcher() { CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0); }

	@Override public void onEnter() {
		if (isTouchEnabled_) registerWithTouchDispatcher();
		super.onEnter();
	}

	@Override public void onExit() {
		if (isTouchEnabled_) CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	/** The accelerometer's readings while the layer listens to them. */
	public void onSensorChanged(SensorEvent event) {}

	public boolean ccTouchesBegan(MotionEvent event) { return false; }
	public boolean ccTouchesMoved(MotionEvent event) { return false; }
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
	public boolean ccTouchesCancelled(MotionEvent event) { return false; }
}
