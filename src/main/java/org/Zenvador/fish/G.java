package org.Zenvador.fish;

public final class G {
    // 최초화면보여주기
	public static byte firstView = 0;
	
	// user 등록 유무
	public static boolean regDone=false;
	
	// 한판 게임시 기회 횟수 
	public static int how_many_turns = 1;
	/**
	 * Copies how_many_turns once when the class loads. Changing how_many_turns later does not
	 * change this.
	 */
	public static int g_nLives = how_many_turns;
}
