/*
 * Static scale factors set by Carmain, plus per-instance width and score.
 */
package org.Zenvador.carplay;

public class Global {
	public static float g_rScaleX = 0;
	public static float g_rScaleY = 0;
	public float g_rCameraWidth = 0;
	public int g_nScore = 0;

	public static String g_sPlayerName;
}
