// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/**
 * A text sprite keeping its text, font and size. Without dimensions its content size is estimated
 * from the text (0.6 of the font size a character, one font size high).
 */
public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT
	}

	protected String string, fontName;
	protected float fontSize;
	protected CGSize dimensions;

	protected CCLabel(String s, CGSize dim, String font, float size) {
		fontName = font;
		fontSize = size;
		dimensions = dim;
		setString(s);
	}

	public static CCLabel makeLabel(String s, String font, float size) {
		return new CCLabel(s, null, font, size);
	}

	public static CCLabel makeLabel(String s, CGSize dim, TextAlignment align, String font, float size) {
		return new CCLabel(s, dim, font, size);
	}

	public String getString() {
		return string;
	}

	public void setString(String s) {
		string = s;
		setContentSize(dimensions != null ? dimensions : CGSize.make(s.length() * fontSize * 0.6f, fontSize));
	}
}
