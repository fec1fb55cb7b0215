package org.Zenvador.Paper;

/**
 * Settings that the paper toss screens share while the process lives.
 */
public class GlobalPaperToss {
	// 0 off, 1 on; PaperToss indexes its two sound sprites with it.
	public static int SOUND_STATE = 1;
	// Set until the first scene has shown the tutorial.
	public static boolean mIsStart = true;
}
