// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A menu entry showing its normal image, or its selected image while pressed. */
public class CCMenuItemImage extends CCMenuItem {
	protected CCNode normalImage, selectedImage;

	protected CCMenuItemImage(String normal, String sel, Object target, String selector) {
		super(target, selector);
		normalImage = CCSprite.sprite(normal);
		selectedImage = CCSprite.sprite(sel);
		setContentSize(normalImage.getContentSize());
		for (CCNode n : new CCNode[] { normalImage, selectedImage }) {
			n.setPosition(contentSize.width / 2, contentSize.height / 2);
			addChild(n);
		}
		selectedImage.setVisible(false);
	}

	public static CCMenuItemImage item(String normal, String sel) {
		return new CCMenuItemImage(normal, sel, null, null);
	}

	public static CCMenuItemImage item(String normal, String sel, Object target, String selector) {
		return new CCMenuItemImage(normal, sel, target, selector);
	}

	public CCNode getNormalImage() {
		return normalImage;
	}

	public CCNode getSelectedImage() {
		return selectedImage;
	}

	@Override
	public void selected() {
		normalImage.setVisible(false);
		selectedImage.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage.setVisible(true);
		selectedImage.setVisible(false);
	}
}
