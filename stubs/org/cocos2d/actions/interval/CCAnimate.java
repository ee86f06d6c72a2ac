// Stand-in for cocos2d-android's CCAnimate (the engine is not served by any registry): shows the
// animation's frames on the target sprite over the duration.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	protected CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation.frames().size() * animation.delay(), animation, true);
	}
	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation.frames().size() * animation.delay(), animation, restoreOriginalFrame);
	}

	public CCAnimation getAnimation() { return animation; }

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		originalFrame = ((CCSprite) node).displayedFrame();
	}

	@Override public void update(float t) {
		ArrayList<CCSpriteFrame> frames = animation.frames();
		if (frames.isEmpty()) return;
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		((CCSprite) target).setDisplayFrame(frames.get(i));
	}

	@Override public void stop() {
		if (restoreOriginalFrame && target != null && originalFrame != null) ((CCSprite) target).setDisplayFrame(originalFrame);
		super.stop();
	}

	@Override public CCAnimate reverse() {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animation.frames());
		Collections.reverse(frames);
		return new CCAnimate(duration, CCAnimation.animation(animation.name(), animation.delay(), frames), restoreOriginalFrame);
	}
}
