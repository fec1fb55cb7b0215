// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Holds menu items; placed at the screen centre unless moved. The director offers it a touch before
 * the layers: it claims the touch when it lands on a visible item, shows that item selected while
 * pressed and activates it when the touch ends on it.
 */
public class CCMenu extends CCLayer {
	private CCMenuItem selected;

	protected CCMenu(CCMenuItem... items) {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		for (CCMenuItem i : items)
			addChild(i);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	private CCMenuItem itemAt(CGPoint p) {
		for (int i = children.size() - 1; i >= 0; i--) {
			CCNode n = children.get(i);
			if (n instanceof CCMenuItem && shown(n)) {
				CGPoint a = n.convertToWorldSpace(0, 0);
				CGSize s = n.getContentSize();
				CGPoint b = n.convertToWorldSpace(s.width, s.height);
				if (p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x) && p.y >= Math.min(a.y, b.y)
						&& p.y <= Math.max(a.y, b.y))
					return (CCMenuItem) n;
			}
		}
		return null;
	}

	private static boolean shown(CCNode n) {
		for (; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	/** A touch down at p (GL coordinates); true when the menu claims it. */
	public boolean touchBegan(CGPoint p) {
		if (!isRunning)
			return false;
		selected = itemAt(p);
		if (selected != null)
			selected.selected();
		return selected != null;
	}

	public void touchMoved(CGPoint p) {
		CCMenuItem i = itemAt(p);
		if (i != selected) {
			if (selected != null)
				selected.unselected();
			selected = i;
			if (i != null)
				i.selected();
		}
	}

	public void touchEnded(CGPoint p) {
		CCMenuItem i = selected;
		selected = null;
		if (i != null) {
			i.unselected();
			if (itemAt(p) == i)
				i.activate();
		}
	}
}
