// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Shows one of its items; activating it advances to the next item, then calls the selector. */
public class CCMenuItemToggle extends CCMenuItem {
	protected final CCMenuItem[] items;
	protected int selectedIndex = -1;

	protected CCMenuItemToggle(Object target, String sel, CCMenuItem... items) {
		super(target, sel);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String sel, CCMenuItem... items) {
		return new CCMenuItemToggle(target, sel, items);
	}

	private void setSelectedIndex(int i) {
		if (selectedIndex >= 0)
			removeChild(items[selectedIndex], false);
		selectedIndex = i;
		CCNode item = items[i];
		setContentSize(item.getContentSize());
		item.setPosition(contentSize.width / 2, contentSize.height / 2);
		addChild(item);
	}

	@Override
	public void selected() {
		items[selectedIndex].selected();
	}

	@Override
	public void unselected() {
		items[selectedIndex].unselected();
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}
