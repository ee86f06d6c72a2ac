// Stand-in for cocos2d-android's CCScrollView extension (the engine is not served by any registry): a
// layer of viewSize that shows a part of its container; a drag inside the view moves the container,
// and on release deaccelerateScrolling runs each tick until it stops. Children and the content size
// go to the container. Nothing is clipped or drawn.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
	public static final int kCCScrollViewDirectionHorizontal = 0;
	public static final int kCCScrollViewDirectionVertical = 1;
	public static final int kCCScrollViewDirectionBoth = 2;
	private static final float INSET_RATIO = 0.2f;

	/** The container, which can be told the part of it that shows. */
	public static class ClipLayer extends CCLayer {
		private CGRect clipRect;
		private CGPoint clipPoint;
		ClipLayer() {
			isRelativeAnchorPoint_ = true;
			anchorPoint_.set(0, 0);
			setContentSize(CGSize.zero());
		}
		public void setClipRect(CGRect r) { clipRect = r; }
		public CGRect getClipRect() { return clipRect; }
		public void setClipPoint(CGPoint p) { clipPoint = p; }
		public CGPoint getClipPoint() { return clipPoint; }
	}

	public int direction = kCCScrollViewDirectionBoth;
	public boolean bounces = true;
	protected CGSize viewSize;
	protected ClipLayer container_;
	protected boolean isDragging_;
	protected boolean touchMoved_;
	protected CGPoint touchPoint_;
	protected CGPoint scrollDistance_ = CGPoint.zero();
	protected CGPoint maxInset_ = CGPoint.zero(), minInset_ = CGPoint.zero();
	protected boolean isScrollLock_;

	public CCScrollView(CGSize size) {
		isTouchEnabled_ = true;
		viewSize = CGSize.make(size.width, size.height);
		container_ = new ClipLayer();
		super.addChild(container_, 0, kCCNodeTagInvalid);
		super.setContentSize(viewSize);
	}

	@Override public CCNode addChild(CCNode child, int z, int tag) {
		container_.addChild(child, z, tag);
		return this;
	}
	@Override public void removeChild(CCNode child, boolean cleanup) { container_.removeChild(child, cleanup); }
	@Override public CCNode getChildByTag(int tag) { return container_.getChildByTag(tag); }
	@Override public java.util.List<CCNode> getChildren() { return container_.getChildren(); }

	@Override public void setContentSize(CGSize size) {
		if (container_ == null) { super.setContentSize(size); return; }
		container_.setContentSize(size);
		updateInset();
	}
	@Override public CGSize getContentSize() { return container_ == null ? super.getContentSize() : container_.getContentSize(); }

	public void setViewSize(CGSize size) {
		viewSize = CGSize.make(size.width, size.height);
		super.setContentSize(viewSize);
		updateInset();
	}
	public CGSize getViewSize() { return CGSize.make(viewSize.width, viewSize.height); }

	private void updateInset() {
		CGPoint max = maxContainerOffset(), min = minContainerOffset();
		maxInset_ = CGPoint.ccp(max.x + viewSize.width * INSET_RATIO, max.y + viewSize.height * INSET_RATIO);
		minInset_ = CGPoint.ccp(min.x - viewSize.width * INSET_RATIO, min.y - viewSize.height * INSET_RATIO);
	}

	public CGPoint maxContainerOffset() { return CGPoint.ccp(0, 0); }
	public CGPoint minContainerOffset() {
		CGSize c = container_.getContentSize();
		return CGPoint.ccp(Math.min(0, viewSize.width - c.width * container_.getScaleX()),
				Math.min(0, viewSize.height - c.height * container_.getScaleY()));
	}

	public void setContentOffset(CGPoint offset) { container_.setPosition(offset); }
	public CGPoint contentOffset() { return container_.getPosition(); }

	/** Moves the container back inside its bounds. */
	public void relocateContainer(boolean animated) {
		// The animated argument is ignored here: the container jumps straight to the clamped
		// offset, whereas the engine's scroll view moves it there over a short time when animated
		// is true.
		CGPoint min = minContainerOffset(), max = maxContainerOffset(), p = container_.getPosition();
		setContentOffset(CGPoint.ccp(Math.max(min.x, Math.min(max.x, p.x)), Math.max(min.y, Math.min(max.y, p.y))));
	}

	public void setIsScrollLock(boolean lock) { isScrollLock_ = lock; }
	public boolean getIsScrollLock() { return isScrollLock_; }

	/** Glides the container on by the last drag's step, slower each tick, until it stops or meets a bound. */
	public void deaccelerateScrolling(float dt) {
		if (isDragging_) { unschedule("deaccelerateScrolling"); return; }
		CGPoint p = CGPoint.ccpAdd(container_.getPosition(), scrollDistance_);
		float x = Math.max(Math.min(p.x, maxInset_.x), minInset_.x);
		float y = Math.max(Math.min(p.y, maxInset_.y), minInset_.y);
		setContentOffset(CGPoint.ccp(x, y));
		scrollDistance_ = CGPoint.ccpMult(scrollDistance_, 0.95f);
		if (CGPoint.ccpLengthSQ(scrollDistance_) <= 4 || x != p.x || y != p.y) {
			unschedule("deaccelerateScrolling");
			relocateContainer(true);
		}
	}

	private boolean inView(MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(gl);
		return local.x >= 0 && local.y >= 0 && local.x <= viewSize.width && local.y <= viewSize.height;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if (!isShown() || !inView(event)) return false;
		unschedule("deaccelerateScrolling");
		touchPoint_ = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		touchMoved_ = false;
		isDragging_ = true;
		scrollDistance_ = CGPoint.zero();
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if (touchPoint_ == null) return false;
		CGPoint now = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint delta = CGPoint.ccpSub(now, touchPoint_);
		touchPoint_ = now;
		if (isScrollLock_) return true;
		if (direction == kCCScrollViewDirectionHorizontal) delta.y = 0;
		else if (direction == kCCScrollViewDirectionVertical) delta.x = 0;
		touchMoved_ = true;
		CGPoint p = CGPoint.ccpAdd(container_.getPosition(), delta);
		setContentOffset(CGPoint.ccp(Math.max(minInset_.x, Math.min(maxInset_.x, p.x)), Math.max(minInset_.y, Math.min(maxInset_.y, p.y))));
		scrollDistance_ = delta;
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if (touchPoint_ == null) return false;
		touchPoint_ = null;
		isDragging_ = false;
		if (touchMoved_) schedule("deaccelerateScrolling");
		else relocateContainer(false);
		return true;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		touchPoint_ = null;
		isDragging_ = false;
		relocateContainer(false);
		return false;
	}
}
