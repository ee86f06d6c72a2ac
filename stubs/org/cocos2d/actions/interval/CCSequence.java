// Stand-in for cocos2d-android's CCSequence (the engine is not served by any registry): runs its
// actions one after the other; an action of no duration runs when its turn comes.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final ArrayList<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
	private int started, finished;

	protected CCSequence(ArrayList<CCFiniteTimeAction> list) {
		super(0);
		float d = 0;
		for (CCFiniteTimeAction a : list) d += a.getDuration();
		duration = d;
		actions.addAll(list);
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
		ArrayList<CCFiniteTimeAction> list = new ArrayList<CCFiniteTimeAction>();
		list.add(first);
		Collections.addAll(list, more);
		return new CCSequence(list);
	}

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		started = finished = 0;
	}

	@Override public void update(float t) {
		float now = t * duration, start = 0;
		for (int i = 0; i < actions.size(); i++) {
			CCFiniteTimeAction a = actions.get(i);
			float d = a.getDuration();
			if (now < start || (now == start && d > 0 && t < 1)) break;
			if (i >= started) { a.startWithTarget(target); started = i + 1; }
			if (i >= finished) {
				if (now >= start + d) {
					a.update(1);
					a.stop();
					finished = i + 1;
				} else {
					a.update((now - start) / d);
				}
			}
			start += d;
		}
	}

	@Override public CCFiniteTimeAction reverse() {
		ArrayList<CCFiniteTimeAction> list = new ArrayList<CCFiniteTimeAction>();
		for (int i = actions.size() - 1; i >= 0; i--) list.add(actions.get(i).reverse());
		return new CCSequence(list);
	}
}
