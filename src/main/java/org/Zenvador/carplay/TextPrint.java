/*
 * Draws one line of text onto a Canvas. The constructor stores position, text, size and color.
 * printText builds a new bold, serif-italic Paint on every call and centres the text horizontally
 * on x.
 */
package org.Zenvador.carplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

public class TextPrint {
	public PointF mTextPos;
	public String mText;
	public int nColor;
	public int mFontSize;
	
	public void printText(Canvas canvas) {
		Paint  pen = new Paint();	
		pen.setStrokeWidth(3);
		pen.setTextAlign(Paint.Align.CENTER);			
		// Change color
		pen.setColor(nColor);

		pen.setFakeBoldText(true);
		pen.setTextSize(mFontSize);

		pen.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        // Adding the text size moves the baseline down, so mTextPos.y acts roughly as the top of
        // the text rather than its baseline.
        canvas.drawText(mText, mTextPos.x, mTextPos.y + pen.getTextSize(), pen);
	}
	
	public TextPrint(int px, int py, String text, int fontSize, int color){
		mTextPos = new PointF(px, py);
		mText = text;
		mFontSize = fontSize;
		nColor = color;
	};
}
