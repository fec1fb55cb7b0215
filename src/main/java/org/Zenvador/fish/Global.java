package org.Zenvador.fish;

public class Global {
	
	// 해상도 조절
	public static float scaled_width = 0;
	/**
	 * Both must be set before any scene is built. At 0, sprites scale to nothing and label font
	 * size computes to 0.
	 */
	public static float scaled_height = 0; 
	
    // 일반 어종 수
	public static int nFishIndex = 2;				// 물고기 시작인덱스
	public static int nFishNum = 6;          		// 물고기 갯수(유동물 고기부터)
	public static int nOtherNum = 9;               	// 고정 물고기 갯수(해파리, 불가사리)
	public static int nOtherIndex = 2;
	
	// 특수어종 수 
	public static int nSpecialNum = 17;              // 특수물고기 갯수
	public static int nSpecialIndex = 2;
	
    /**
     * This array has 17 entries, matching nSpecialNum. Likewise, nfish arrays have 6 entries
     * matching nFishNum, nother arrays 9 matching nOtherNum, and die arrays 3 matching nDieNum.
     */
    public static int[] nSpecial_time = new int[]{100, 200, 300, 400, 500, 420,260,360,600,200,60,80,100,240,280, 310, 130};
	public static int[] nSpecial_interval = new int[]{50, 35, 40, 38, 23, 13,20,22};   // 나타나는 간격
	
	public static int[] nfish_interval = new int[]{8, 6, 9, 10, 12, 13};   // 나타나는 간격
	public static int[] nfish_time = new int[]{5, 18, 30, 45, 60, 75};   // 처음 나타나는 시간
	
	public static int[] nother_interval = new int[]{9, 10, 14, 16, 21, 27, 9, 7, 12};   // 나타나는 간격
	public static int[] other_time = new int[]{60, 113, 49, 90, 87, 21, 167, 31, 157};    // 처음나오는 시간
	
	public static int[] die_time = new int[]{13, 37, 57};                 // 돌발변수 나타나는 시간
	public static int[] ndie_interval = new int[]{20, 15, 25};           // 돌발변수 나타나는 간격
	public static int nDieNum = 3;                         // 돌발변수 갯수
	
	public static int nWaitTime = 0;                       // 쉬어가는타임
	
	/**
	 * GameOver reads this as the round's score when checking pass or fail.
	 */
	public static int nScoreTotal = 0;         // 총 점수
	public static int nLevel = 1;                         //레벨
	/**
	 * Starts at the same level-1 target as FishingLevel.target_value.
	 */
	public static  int nTargetValue = 1*600;           // 목표값
	public static boolean bPass = false;                 // 레벨통과
	public static int nScoreInit = 0;                     // 초기점수

}
