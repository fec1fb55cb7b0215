package org.Zenvador;

/**
 * The launcher's screen size and the scale from its 480x320 landscape layout, set by Main.onLoadEngine.
 */
public class G {
	public static float width = 480;
	public static float height = 320;
	public static float scaleX = 1;
	public static float scaleY = 1;
	public static boolean hdpi = false;

	public static float getX(float x) {
		return x * scaleX;
	}

	public static float getY(float y) {
		return y * scaleY;
	}
}
