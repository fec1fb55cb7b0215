package org.Zenvador.fish;

public class SettingInfo {
	public static int level_num;       //Number of select Level
	public static int live_num;        //Number of Live
	public static int score_num;       //Number of Score
	
	/**
	 * The constructor overwrites static fields, so every instance shares the latest values.
	 */
	public SettingInfo (int level_num_t, int live_num_t, int score_num_t) {
		level_num = level_num_t;
		live_num  = live_num_t;
		score_num = score_num_t;
	}// end of SettingInfo()
}
