// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

/** Holds only the size of its image. */
public class CCTexture2D {
	private float width, height;

	public CCTexture2D() {
	}

	public CCTexture2D(float w, float h) {
		width = w;
		height = h;
	}

	public void initWithImage(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}
}
