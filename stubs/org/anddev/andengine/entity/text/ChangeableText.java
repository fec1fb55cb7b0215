package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/**
 * Plain stand-in for AndEngine's ChangeableText (engine not available here); draws nothing. Keeps
 * the text it is given, up to the length it was created with, and the size of that text in its
 * font.
 */
public class ChangeableText extends Shape {
	private final Font mFont;
	private final int mMaximumLength;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mMaximumLength = pText.length();
		this.setText(pText);
	}

	public void setText(final String pText) {
		this.mText = pText.length() > this.mMaximumLength ? pText.substring(0, this.mMaximumLength) : pText;
		this.setSize(this.mFont.getStringWidth(this.mText), this.mFont.getLineHeight());
	}
}
