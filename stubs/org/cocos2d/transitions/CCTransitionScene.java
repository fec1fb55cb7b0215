// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.transitions;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Runs in place of the scenes for its duration, then leaves the new scene running and the old one
 * exited. The director keeps touches off while it runs.
 */
public class CCTransitionScene extends CCScene {
	protected float duration, elapsed;
	protected CCScene inScene, outScene;
	private boolean done;

	public CCTransitionScene(float t, CCScene s) {
		duration = t;
		inScene = s;
	}

	public void setOutScene(CCScene s) {
		outScene = s;
	}

	public CCScene inScene() {
		return inScene;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
		if (!done) {
			done = true;
			CCDirector.leave(inScene);
			CCDirector.leave(outScene);
		}
	}

	@Override
	public void visit(GL10 gl) {
		if (outScene != null)
			outScene.visit(gl);
		inScene.visit(gl);
	}

	/** Advances the transition; at its end the new scene runs. */
	public void step(float dt) {
		elapsed += dt;
		if (elapsed >= duration)
			finishNow();
	}

	public CCScene finishNow() {
		if (!done) {
			done = true;
			isRunning = false;
			CCDirector.sharedDirector().setRunningScene(inScene);
			CCDirector.leave(outScene);
		}
		return inScene;
	}
}
