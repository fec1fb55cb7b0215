package org.Zenvador.IceHockey;

/**
 * Settings and state shared by the menu, the settings screen and the game.
 */
public class GlobalHockey {
	// true: one player against the computer, false: two players on one device.
	public static boolean single_mode = true;
	// 0 settings opened from the menu, 1 a game is paused under the settings, 2 a match has ended.
	public static int game_state = 0;
	// 0 easy, 1 normal, 2 hard.
	public static int nLevel = 1;
	// 0 off, 1 on.
	public static int sound_state = 1;
	public static int particle_state = 1;
	// 0 red, 1 green, 2 blue, 3 yellow; each index matches its row in ball_color.
	public static int player1_color = 0;
	public static int player2_color = 2;
	public static int puck_color = 3;
	// R, G, B rows: 0 the puck, 1 striker 1, 2 striker 2.
	public static float[][] ball_color = new float[][]{{1, 1, 0}, {1, 0, 0}, {0, 0, 1}};
}
