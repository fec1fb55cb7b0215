// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

/** A menu entry showing a label in the font name and size set last. */
public class CCMenuItemFont extends CCMenuItem {
	private static String fontName = "DroidSans";
	private static int fontSize = 32;
	protected final CCLabel label;

	protected CCMenuItemFont(String s, Object target, String sel) {
		super(target, sel);
		label = CCLabel.makeLabel(s, fontName, fontSize);
		setContentSize(label.getContentSize());
		label.setPosition(contentSize.width / 2, contentSize.height / 2);
		addChild(label);
	}

	public static void setFontName(String s) {
		fontName = s;
	}

	public static void setFontSize(int s) {
		fontSize = s;
	}

	public static CCMenuItemFont item(String s) {
		return new CCMenuItemFont(s, null, null);
	}

	public static CCMenuItemFont item(String s, Object target, String sel) {
		return new CCMenuItemFont(s, target, sel);
	}

	public void setColor(ccColor3B c) {
		label.setColor(c);
	}
}
