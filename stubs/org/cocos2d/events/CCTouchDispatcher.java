// Stand-in for cocos2d-android's CCTouchDispatcher (the engine is not served by any registry): hands
// the GL view's MotionEvents to targeted delegates first (by priority; one that claims a touch gets
// its moves and end, and may swallow it), then to the standard delegates by priority, the latest
// added first among equals, until one of them returns true.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
	private static CCTouchDispatcher instance;

	static class Handler {
		final CCTouchDelegateProtocol delegate; final int priority; final boolean targeted, swallows;
		boolean claimed;
		Handler(CCTouchDelegateProtocol d, int p, boolean t, boolean s) { delegate = d; priority = p; targeted = t; swallows = s; }
	}

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private boolean dispatchEvents = true;

	public static CCTouchDispatcher sharedDispatcher() {
		if (instance == null) instance = new CCTouchDispatcher();
		return instance;
	}

	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) { add(new Handler(delegate, priority, false, false)); }

	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
		add(new Handler(delegate, priority, true, swallowsTouches));
	}

	private void add(Handler h) {
		removeDelegate(h.delegate);
		int i = 0;
		while (i < handlers.size() && handlers.get(i).priority < h.priority) i++;
		handlers.add(i, h);
	}

	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		for (int i = handlers.size() - 1; i >= 0; i--) if (handlers.get(i).delegate == delegate) handlers.remove(i);
	}

	public void removeAllDelegates() { handlers.clear(); }
	public void setDispatchEvents(boolean b) { dispatchEvents = b; }

	public boolean isRegistered(CCTouchDelegateProtocol delegate) {
		for (Handler h : handlers) if (h.delegate == delegate) return true;
		return false;
	}

	private static boolean call(CCTouchDelegateProtocol d, int action, MotionEvent e) {
		switch (action) {
		case MotionEvent.ACTION_DOWN: return d.ccTouchesBegan(e);
		case MotionEvent.ACTION_MOVE: return d.ccTouchesMoved(e);
		case MotionEvent.ACTION_UP: return d.ccTouchesEnded(e);
		default: return d.ccTouchesCancelled(e);
		}
	}

	public void dispatch(MotionEvent event) {
		if (!dispatchEvents) return;
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL) return;
		ArrayList<Handler> targeted = new ArrayList<Handler>(), standard = new ArrayList<Handler>();
		for (Handler h : handlers) (h.targeted ? targeted : standard).add(h);
		boolean swallowed = false;
		for (Handler h : targeted) {
			if (action == MotionEvent.ACTION_DOWN) {
				h.claimed = call(h.delegate, action, event);
				if (h.claimed && h.swallows) { swallowed = true; break; }
			} else if (h.claimed) {
				call(h.delegate, action, event);
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) h.claimed = false;
				if (h.swallows) swallowed = true;
			}
		}
		if (swallowed) return;
		// among equal priorities, the delegate added last is asked first
		for (int i = 0; i < standard.size(); ) {
			int j = i;
			while (j < standard.size() && standard.get(j).priority == standard.get(i).priority) j++;
			for (int k = j - 1; k >= i; k--)
				if (call(standard.get(k).delegate, action, event)) return;
			i = j;
		}
	}
}
