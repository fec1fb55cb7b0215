// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs one scene at a time. While it runs, a Handler on the main Looper posts a frame about every
 * 1/60 s: the running scene's nodes are drawn (draw(GL10) is called, nothing is painted), their
 * scheduled selectors are called and the actions advanced by the time that passed. Touches from the
 * CCGLSurfaceView go to the menus first, then to the touch-enabled layers.
 */
public class CCDirector {
	private static final long FRAME_MS = 16;
	private static CCDirector shared;

	private Activity activity;
	private CCScene running;
	private boolean paused;
	private Handler handler;
	private long last;
	private CCMenu touchMenu;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - last) / 1000f;
			last = now;
			if (running == null)
				return;
			handler.postDelayed(this, FRAME_MS);
			if (!paused)
				mainLoop(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	/** Set by the CCGLSurfaceView constructor. */
	public void setActivity(Activity a) {
		activity = a;
	}

	public Activity getActivity() {
		return activity;
	}

	public void attachInView(View v) {
		if (v.getContext() instanceof Activity)
			activity = (Activity) v.getContext();
	}

	public CCScene getRunningScene() {
		return running;
	}

	/** Starts the scene; a scene already running is replaced at once. */
	public void runWithScene(CCScene scene) {
		CCScene old = running;
		running = scene;
		scene.onEnter();
		leave(old);
		startLoop();
	}

	/**
	 * Replaces the running scene. A transition runs in its place until its duration has passed; the
	 * old scene leaves (onExit) once the new one has entered.
	 */
	public void replaceScene(CCScene scene) {
		CCScene old = running;
		if (old instanceof CCTransitionScene)
			old = ((CCTransitionScene) old).finishNow();
		if (scene instanceof CCTransitionScene) {
			((CCTransitionScene) scene).setOutScene(old);
			running = scene;
			scene.onEnter();
		} else {
			runWithScene(scene);
			return;
		}
		startLoop();
	}

	/** Called by a transition when it is over. */
	public void setRunningScene(CCScene scene) {
		running = scene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		last = SystemClock.uptimeMillis();
	}

	public void end() {
		CCScene old = running;
		running = null;
		touchMenu = null;
		if (handler != null)
			handler.removeCallbacks(frame);
		leave(old);
	}

	public CGSize winSize() {
		DisplayMetrics dm = new DisplayMetrics();
		if (activity != null)
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** Screen coordinates (origin top-left) to GL coordinates (origin bottom-left). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	private void startLoop() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		last = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	private void mainLoop(float dt) {
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		collect(running instanceof CCTransitionScene ? ((CCTransitionScene) running).inScene() : running, nodes);
		for (CCNode n : nodes)
			n.tick(dt);
		CCActionManager.sharedManager().tick(dt);
		if (running instanceof CCTransitionScene)
			((CCTransitionScene) running).step(dt);
		if (running != null)
			running.visit(null);
	}

	/** The scene that is left: it exits, and its actions and selectors stop. */
	public static void leave(CCScene scene) {
		if (scene != null) {
			scene.onExit();
			scene.cleanup();
		}
	}

	private static void collect(CCNode n, ArrayList<CCNode> out) {
		out.add(n);
		for (CCNode c : n.children)
			collect(c, out);
	}

	/** Routes a touch of the view: a menu that claims the touch keeps it, else the layers get it. */
	public boolean onTouchEvent(MotionEvent e) {
		if (running == null || running instanceof CCTransitionScene)
			return true;
		int action = e.getActionMasked();
		CGPoint gl = convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		collect(running, nodes);
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (int i = nodes.size() - 1; i >= 0 && touchMenu == null; i--)
				if (nodes.get(i) instanceof CCMenu && ((CCMenu) nodes.get(i)).touchBegan(gl))
					touchMenu = (CCMenu) nodes.get(i);
		}
		if (touchMenu != null) {
			if (action == MotionEvent.ACTION_MOVE)
				touchMenu.touchMoved(gl);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenu m = touchMenu;
				touchMenu = null;
				m.touchEnded(gl);
			}
			return true;
		}
		for (CCNode n : nodes) {
			if (!(n instanceof CCLayer) || !((CCLayer) n).isTouchEnabled_ || !n.isRunning)
				continue;
			CCLayer l = (CCLayer) n;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				l.ccTouchesBegan(e);
				break;
			case MotionEvent.ACTION_MOVE:
				l.ccTouchesMoved(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				l.ccTouchesEnded(e);
				break;
			}
		}
		return true;
	}
}
