// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/** A node showing a texture (or a rectangle of it); its content size is the image's size. */
public class CCSprite extends CCNode {
	protected CCTexture2D texture;
	protected boolean flipX;
	protected ccColor3B color = new ccColor3B(255, 255, 255);

	public CCSprite() {
	}

	public CCSprite(CCTexture2D tex) {
		setTexture(tex);
	}

	public CCSprite(CCTexture2D tex, CGRect rect) {
		texture = tex;
		setContentSize(rect.size);
	}

	public CCSprite(CCSpriteFrame frame) {
		this(frame.texture, frame.rect);
	}

	/**
	 * Ignores isFrame and always loads name as an image path; cocos2d instead looks name up in its
	 * sprite frame cache when isFrame is true.
	 */
	public CCSprite(String name, boolean isFrame) {
		this(name);
	}

	public CCSprite(String path) {
		this(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public CCSprite(String path, CGRect rect) {
		this(CCTextureCache.sharedTextureCache().addImage(path), rect);
	}

	public CCSprite(Bitmap image, String key) {
		this(image);
	}

	private CCSprite(Bitmap image) {
		CCTexture2D tex = new CCTexture2D();
		tex.initWithImage(image);
		setTexture(tex);
	}

	public CCSprite(CCSpriteSheet sheet, CGRect rect) {
		this(sheet.texture, rect);
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	public static CCSprite sprite(String path, CGRect rect) {
		return new CCSprite(path, rect);
	}

	public static CCSprite sprite(Bitmap image) {
		return new CCSprite(image);
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
		setContentSize(tex.getContentSize());
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setFlipX(boolean f) {
		flipX = f;
	}

	public boolean getFlipX() {
		return flipX;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}
}
