// Stand-in for cocos2d-android's CCMenu (the engine is not served by any registry): a layer of menu
// items; a touch that begins and ends on an enabled, visible item activates it, which calls the
// item's selector on its target.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	public static final int kCCMenuTouchPriority = -128;
	protected CCMenuItem selectedItem;
	private boolean tracking;

	protected CCMenu() {
		isTouchEnabled_ = true;
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu m = new CCMenu();
		for (int i = 0; i < items.length; i++) m.addChild(items[i], i);
		return m;
	}

	@Override protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true);
	}

	/** The enabled, visible item under the touch, or null. */
	public CCMenuItem itemForTouch(MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (int i = children_.size() - 1; i >= 0; i--) {
			CCNode n = children_.get(i);
			if (!(n instanceof CCMenuItem)) continue;
			CCMenuItem item = (CCMenuItem) n;
			if (!item.getVisible() || !item.getIsEnabled()) continue;
			CGPoint local = item.convertToNodeSpace(gl);
			CGSize s = item.getContentSize();
			if (local.x >= 0 && local.y >= 0 && local.x <= s.width && local.y <= s.height) return item;
		}
		return null;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if (tracking || !isShown()) return false;
		selectedItem = itemForTouch(event);
		if (selectedItem == null) return false;
		selectedItem.selected();
		tracking = true;
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking) return false;
		CCMenuItem item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null) selectedItem.unselected();
			selectedItem = item;
			if (selectedItem != null) selectedItem.selected();
		}
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if (!tracking) return false;
		tracking = false;
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem.activate();
		}
		return true;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		if (!tracking) return false;
		tracking = false;
		if (selectedItem != null) selectedItem.unselected();
		return true;
	}
}
