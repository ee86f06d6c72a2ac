// Stand-in for cocos2d-android's scheduler (the engine is not served by any registry). It is ticked
// from the main Looper by CCDirector while a scene runs and the director is not paused; each tick
// runs the timers and steps the actions of the nodes that are in the running scene.
package org.cocos2d.actions;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScheduler {
	private static CCScheduler instance;

	/** One timer: a method by name or an UpdateCallback, every interval seconds (0: every tick). */
	static class Timer {
		final CCNode target; final UpdateCallback callback; final String selector; final float interval;
		float elapsed; Method method; boolean dead;
		Timer(CCNode target, UpdateCallback callback, String selector, float interval) {
			this.target = target; this.callback = callback; this.selector = selector; this.interval = interval;
		}
		void fire(float dt) throws Exception {
			if (callback != null) { callback.update(dt); return; }
			if (method == null) method = target.getClass().getMethod(selector, float.class);
			method.invoke(target, dt);
		}
	}

	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	public static CCScheduler sharedScheduler() {
		if (instance == null) instance = new CCScheduler();
		return instance;
	}

	public void schedule(CCNode target, String selector, float interval) {
		unschedule(target, selector);
		timers.add(new Timer(target, null, selector, interval));
	}

	public void schedule(CCNode target, UpdateCallback callback, float interval) {
		unschedule(target, callback);
		timers.add(new Timer(target, callback, null, interval));
	}

	public void unschedule(CCNode target, Object selectorOrCallback) {
		for (Timer t : timers)
			if (t.target == target && (selectorOrCallback.equals(t.selector) || selectorOrCallback == t.callback)) t.dead = true;
		removeDead();
	}

	public void unscheduleAll(CCNode target) {
		for (Timer t : timers) if (t.target == target) t.dead = true;
		removeDead();
	}

	private void removeDead() {
		for (int i = timers.size() - 1; i >= 0; i--) if (timers.get(i).dead) timers.remove(i);
	}

	public void addAction(CCAction action, CCNode target) {
		action.startWithTarget(target);
		actions.add(action);
	}

	public void removeAction(CCAction action) { actions.remove(action); }

	public void removeAllActions(CCNode target) {
		for (int i = actions.size() - 1; i >= 0; i--) if (actions.get(i).getOriginalTarget() == target) actions.remove(i);
	}

	public int numberOfRunningActions(CCNode target) {
		int n = 0;
		for (CCAction a : actions) if (a.getOriginalTarget() == target) n++;
		return n;
	}

	public CCAction getActionByTag(int tag, CCNode target) {
		for (CCAction a : actions) if (a.getOriginalTarget() == target && a.getTag() == tag) return a;
		return null;
	}

	/** Advances every timer and action whose node is running by dt seconds. */
	public void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (t.dead || !t.target.isRunning()) continue;
			t.elapsed += dt;
			if (t.elapsed < t.interval) continue;
			float passed = t.elapsed;
			t.elapsed = 0;
			try {
				t.fire(passed);
			} catch (Exception e) {
				throw new RuntimeException("scheduled " + (t.selector != null ? t.selector : "callback") + " failed", e);
			}
		}
		removeDead();
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a) || !a.getOriginalTarget().isRunning()) continue;
			a.step(dt);
			if (a.isDone()) {
				actions.remove(a);
				a.stop();
			}
		}
	}

	/** Forgets every timer and action (the director's end). */
	public void clear() {
		timers.clear();
		actions.clear();
	}
}
