// Stand-in for cocos2d-android's CCDirector (the engine is not served by any registry): runs one scene
// at a time and, while a scene runs and it is not paused, ticks the scheduler from the main Looper
// every animation interval. Nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;
	private static CCDirector instance;

	private View view;
	/**
	 * The window size starts as a fixed 480 by 320 in this stub, unlike cocos2d-android, which
	 * takes it from the surface of the attached GL view.
	 */
	private final CGSize winSize = CGSize.make(480, 320);
	private boolean landscape;
	private double animationInterval = 1.0 / 60;
	private CCScene runningScene;
	private boolean paused;
	private long lastTick;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * In this stub the scheduler is stepped by a Handler on the main thread's Looper, whereas
	 * cocos2d-android steps it from the GL view's render thread on each drawn frame.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			CCScheduler.sharedScheduler().tick(dt);
			schedule();
		}
	};

	public static CCDirector sharedDirector() {
		if (instance == null) instance = new CCDirector();
		return instance;
	}

	public Activity getActivity() { return theApp; }

	public void attachInView(View v) { view = v; }
	public View getOpenGLView() { return view; }

	public void setScreenSize(float width, float height) { winSize.set(width, height); }
	public CGSize winSize() { return CGSize.make(winSize.width, winSize.height); }
	public CGSize displaySize() { return winSize(); }
	public void setLandscape(boolean landscape) { this.landscape = landscape; }
	public boolean getLandscape() { return landscape; }
	public void setAnimationInterval(double interval) { animationInterval = interval; }

	/** From view pixels (y down) to the design space (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float vw = view != null && view.getWidth() > 0 ? view.getWidth() : winSize.width;
		float vh = view != null && view.getHeight() > 0 ? view.getHeight() : winSize.height;
		return CGPoint.ccp(p.x * winSize.width / vw, winSize.height - p.y * winSize.height / vh);
	}

	public CGPoint convertToUI(CGPoint p) {
		float vw = view != null && view.getWidth() > 0 ? view.getWidth() : winSize.width;
		float vh = view != null && view.getHeight() > 0 ? view.getHeight() : winSize.height;
		return CGPoint.ccp(p.x * vw / winSize.width, (winSize.height - p.y) * vh / winSize.height);
	}

	public void runWithScene(CCScene scene) {
		if (runningScene != null) throw new IllegalStateException("a scene is already running");
		enter(scene);
	}

	public void replaceScene(CCScene scene) {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		enter(scene);
	}

	private void enter(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		lastTick = SystemClock.uptimeMillis();
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(tick);
		if (runningScene != null && !paused) handler.postDelayed(tick, (long) (animationInterval * 1000));
	}

	public CCScene getRunningScene() { return runningScene; }

	public void pause() {
		paused = true;
		handler.removeCallbacks(tick);
	}

	public void resume() {
		if (!paused) return;
		paused = false;
		lastTick = SystemClock.uptimeMillis();
		schedule();
	}

	public boolean getIsPaused() { return paused; }

	/** Ends the running scene and forgets the director's state; the next sharedDirector() is new. */
	public void end() {
		handler.removeCallbacks(tick);
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
			runningScene = null;
		}
		CCScheduler.sharedScheduler().clear();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		view = null;
		instance = null;
	}
}
