// Stand-in for cocos2d-android's CCNode (the engine is not served by any registry): a real node tree
// with position, anchor, size, scale, visibility, tags and z order, running state, actions and
// scheduled callbacks. It draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	protected ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	protected CCNode parent_;
	protected int zOrder_;
	protected int tag_ = kCCNodeTagInvalid;
	protected CGPoint position_ = CGPoint.zero();
	protected CGPoint anchorPoint_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.zero();
	protected float scaleX_ = 1, scaleY_ = 1, rotation_;
	protected boolean visible_ = true;
	protected boolean isRelativeAnchorPoint_ = true;
	protected boolean isRunning_;
	protected Object userData;

	public CCNode() {}

	public static CCNode node() { return new CCNode(); }

	// children
	public CCNode addChild(CCNode child) { return addChild(child, child.zOrder_, child.tag_); }
	public CCNode addChild(CCNode child, int z) { return addChild(child, z, child.tag_); }
	public CCNode addChild(CCNode child, int z, int tag) {
		if (child == null) throw new IllegalArgumentException("child must not be null");
		if (child.parent_ != null) throw new IllegalStateException("child already added");
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z) i++;
		children_.add(i, child);
		if (isRunning_) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children_.contains(child)) return;
		if (isRunning_) child.onExit();
		if (cleanup) child.cleanup();
		child.parent_ = null;
		children_.remove(child);
	}

	public void removeChildByTag(int tag, boolean cleanup) { removeChild(getChildByTag(tag), cleanup); }

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children_)) removeChild(c, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) parent_.removeChild(this, cleanup);
	}

	public void removeSelf() { removeFromParentAndCleanup(true); }

	public void reorderChild(CCNode child, int z) {
		removeChildKeepingState(child);
		child.zOrder_ = z;
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z) i++;
		children_.add(i, child);
	}

	private void removeChildKeepingState(CCNode child) { children_.remove(child); }

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children_) if (c.tag_ == tag) return c;
		return null;
	}

	public List<CCNode> getChildren() { return children_; }
	public CCNode getParent() { return parent_; }
	public void setParent(CCNode parent) { parent_ = parent; }

	// geometry
	public CGPoint getPosition() { return CGPoint.ccp(position_.x, position_.y); }
	public CGPoint getPositionRef() { return position_; }
	public void setPosition(CGPoint p) { position_.set(p.x, p.y); }
	public void setPosition(float x, float y) { position_.set(x, y); }

	public CGPoint getAnchorPoint() { return CGPoint.ccp(anchorPoint_.x, anchorPoint_.y); }
	public void setAnchorPoint(CGPoint p) { anchorPoint_.set(p.x, p.y); }
	public void setAnchorPoint(float x, float y) { anchorPoint_.set(x, y); }
	public CGPoint getAnchorPointInPixels() {
		return CGPoint.ccp(anchorPoint_.x * contentSize_.width, anchorPoint_.y * contentSize_.height);
	}
	public void setRelativeAnchorPoint(boolean relative) { isRelativeAnchorPoint_ = relative; }
	public boolean getIsRelativeAnchorPoint() { return isRelativeAnchorPoint_; }

	public CGSize getContentSize() { return CGSize.make(contentSize_.width, contentSize_.height); }
	public CGSize getContentSizeRef() { return contentSize_; }
	public void setContentSize(CGSize s) { contentSize_.set(s.width, s.height); }
	public void setContentSize(float w, float h) { contentSize_.set(w, h); }

	public float getScale() { return scaleX_; }
	public void setScale(float s) { scaleX_ = scaleY_ = s; }
	public float getScaleX() { return scaleX_; }
	public float getScaleY() { return scaleY_; }
	public void setScaleX(float s) { scaleX_ = s; }
	public void setScaleY(float s) { scaleY_ = s; }
	public float getRotation() { return rotation_; }
	public void setRotation(float r) { rotation_ = r; }

	public boolean getVisible() { return visible_; }
	public void setVisible(boolean v) { visible_ = v; }
	public int getTag() { return tag_; }
	public void setTag(int tag) { tag_ = tag; }
	public int getZOrder() { return zOrder_; }
	public Object getUserData() { return userData; }
	public void setUserData(Object data) { userData = data; }
	public boolean isRunning() { return isRunning_; }

	/** The rectangle the node covers in its parent's space. */
	public CGRect getBoundingBox() {
		CGPoint origin = toParent(CGPoint.zero());
		return CGRect.make(origin.x, origin.y, contentSize_.width * scaleX_, contentSize_.height * scaleY_);
	}

	/** Maps a point of this node's own space into its parent's space (rotation is not drawn, so not applied). */
	protected CGPoint toParent(CGPoint p) {
		CGPoint a = getAnchorPointInPixels();
		float bx = isRelativeAnchorPoint_ ? position_.x : position_.x + a.x;
		float by = isRelativeAnchorPoint_ ? position_.y : position_.y + a.y;
		return CGPoint.ccp(bx + (p.x - a.x) * scaleX_, by + (p.y - a.y) * scaleY_);
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.ccp(x, y);
		for (CCNode n = this; n != null; n = n.parent_) p = n.toParent(p);
		return p;
	}

	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint origin = convertToWorldSpace(0, 0);
		float sx = 1, sy = 1;
		for (CCNode n = this; n != null; n = n.parent_) { sx *= n.scaleX_; sy *= n.scaleY_; }
		return CGPoint.ccp((world.x - origin.x) / sx, (world.y - origin.y) / sy);
	}
	public CGPoint convertToNodeSpace(float x, float y) { return convertToNodeSpace(CGPoint.ccp(x, y)); }

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
	}

	/** Whether the node and all its parents are visible. */
	public boolean isShown() {
		for (CCNode n = this; n != null; n = n.parent_) if (!n.visible_) return false;
		return true;
	}

	// life cycle
	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
		isRunning_ = true;
	}
	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
	}
	/**
	 * Leaving the tree does not pause this node's actions or scheduled callbacks in this stub, so
	 * they keep ticking until cleanup; cocos2d-android pauses them in onExit and resumes them in
	 * onEnter.
	 */
	public void onExit() {
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
	}
	public void cleanup() {
		stopAllActions();
		CCScheduler.sharedScheduler().unscheduleAll(this);
		for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
	}

	// actions and scheduling
	public CCAction runAction(CCAction action) {
		CCScheduler.sharedScheduler().addAction(action, this);
		return action;
	}
	public void stopAction(CCAction action) { CCScheduler.sharedScheduler().removeAction(action); }
	public void stopAllActions() { CCScheduler.sharedScheduler().removeAllActions(this); }
	public int numberOfRunningActions() { return CCScheduler.sharedScheduler().numberOfRunningActions(this); }
	public CCAction getAction(int tag) { return CCScheduler.sharedScheduler().getActionByTag(tag, this); }

	public void schedule(String selector) { schedule(selector, 0); }
	public void schedule(String selector, float interval) { CCScheduler.sharedScheduler().schedule(this, selector, interval); }
	public void unschedule(String selector) { CCScheduler.sharedScheduler().unschedule(this, selector); }
	public void schedule(UpdateCallback callback) { schedule(callback, 0); }
	public void schedule(UpdateCallback callback, float interval) { CCScheduler.sharedScheduler().schedule(this, callback, interval); }
	public void unschedule(UpdateCallback callback) { CCScheduler.sharedScheduler().unschedule(this, callback); }
	public void unscheduleAllSelectors() { CCScheduler.sharedScheduler().unscheduleAll(this); }
}
