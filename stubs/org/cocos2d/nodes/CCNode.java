// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree: children ordered by z, position (the anchor is the centre of the content
 * unless relativeAnchor is off, as for layers, scenes and menus), scale, rotation, visibility,
 * opacity, actions and scheduled selectors (m(float) by name).
 */
public class CCNode {
	protected final ArrayList<CCNode> children = new ArrayList<CCNode>();
	protected CCNode parent;
	protected int zOrder, tag = -1;
	protected CGPoint position = new CGPoint();
	protected CGSize contentSize = new CGSize();
	protected float scaleX = 1, scaleY = 1, rotation;
	protected boolean visible = true, relativeAnchor = true, isRunning;
	protected int opacity = 255;
	final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();

	static class Timer {
		Method method;
		float interval, elapsed;
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		insert(child, z);
		child.parent = this;
		if (isRunning)
			child.onEnter();
		return this;
	}

	private void insert(CCNode child, int z) {
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.tag == tag) {
				removeChild(c, cleanup);
				return;
			}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public void reorderChild(CCNode child, int z) {
		if (children.remove(child))
			insert(child, z);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	/** Stops the actions and selectors of this node and its children. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onEnter();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onExit();
	}

	public boolean isRunning() {
		return isRunning;
	}

	/** Called every frame while the node is in the running scene; draws nothing here. */
	public void draw(GL10 gl) {
	}

	/** Calls draw on this visible node and its visible children. */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		draw(gl);
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.visit(gl);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	/** The unscaled size of the content. */
	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize s) {
		contentSize = CGSize.make(s.width, s.height);
	}

	/** Maps a point of this node's content (bottom-left origin) to the screen, ignoring rotation. */
	public CGPoint convertToWorldSpace(float x, float y) {
		for (CCNode n = this; n != null; n = n.parent) {
			float ax = n.relativeAnchor ? n.contentSize.width / 2 : 0;
			float ay = n.relativeAnchor ? n.contentSize.height / 2 : 0;
			x = n.position.x + (x - ax) * n.scaleX;
			y = n.position.y + (y - ay) * n.scaleY;
		}
		return CGPoint.ccp(x, y);
	}

	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this);
		return action;
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	/** Calls the target's method selector(float dt) every interval seconds while running. */
	public void schedule(String selector, float interval) {
		Timer t = new Timer();
		t.method = selector(this, selector, float.class);
		t.interval = interval;
		timers.put(selector, t);
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	/** Runs the due selectors of this node, when it is running. */
	void tick(float dt) {
		if (timers.isEmpty() || !isRunning)
			return;
		for (String name : new ArrayList<String>(timers.keySet())) {
			Timer t = timers.get(name);
			if (t == null || !isRunning)
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float e = t.elapsed;
				t.elapsed = t.interval > 0 ? e % t.interval : 0;
				call(t.method, this, e - t.elapsed);
			}
		}
	}

	/** Finds the method named name on the target (any access, any class up its hierarchy). */
	public static Method selector(Object target, String name, Class<?>... types) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(name) || m.getParameterCount() != types.length)
					continue;
				boolean ok = true;
				for (int i = 0; i < types.length; i++)
					ok &= m.getParameterTypes()[i].isAssignableFrom(types[i]);
				if (ok) {
					m.setAccessible(true);
					return m;
				}
			}
		throw new IllegalArgumentException("no method " + name + " on " + target.getClass().getName());
	}

	/** Calls a selector; exceptions thrown by it pass on unchanged. */
	public static void call(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
