/*
 * Runs one round of a fishing game as a cocos2d layer. The constructor builds the scene with every
 * item sprite hidden, starts the water loop, and schedules three callbacks: drawhook every 0.01 s
 * to place boat, hook and line, and drawPlay and reduceTime every 0.1 s. Holding the screen lowers
 * the hook; after release, anything it passes through rides it up. At the surface drawPlay tallies
 * the cast, runs a short popup and clears the per-slot catch flags that the move methods set.
 * reduceTime counts the clock down, starts specials at set times, and when time or lives run out
 * writes the results to Global and switches to GameOver.
 */
package org.Zenvador.fish;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import org.Zenvador.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameStart extends CCLayer
{
	public static boolean g_foolish_flag;
	/**
	 * Static, so it outlives this layer: reduceTime only stops it, and the next GameStart releases
	 * it before creating a new one.
	 */
	public static MediaPlayer g_water;
	boolean flip_flag;
	boolean hooknose_moving;
	float old_len;
	int specialfish_index;
	/**
	 * True while a finger is down and the hook is going down. drawPlay also clears it when the
	 * hook nears the bottom. Every hit test needs it false, so items are caught only while the
	 * hook rises or rests.
	 */
	boolean touching;
	/**
	 * Number of items counted by the last tally. The popup reads it on its first tick to pick the
	 * single-catch, combo or no-catch sound, and the popup's end resets it to 0.
	 */
	int nCatchNum = 0;
	/**
	 * Counts drawPlay ticks. A fish coming from the left may turn back only once this exceeds 30,
	 * and catching special 13 puts it back to 0.
	 */
	int waitTime = 0;
	/**
	 * Last touch x in GL coordinates, so each move event adds only the distance since the previous
	 * event to touchX.
	 */
	float prevPos;
	/**
	 * Set when a fish, other or special is hooked, and cleared on each popup tick. While it is
	 * set, reduceTime starts no specials.
	 */
	boolean bGetNext;
	boolean bMove;
	/**
	 * Popup offset. It rises by 10 per drawPlay tick while bSprite is set and goes back to 0 once
	 * it passes 50. Zero also means no popup is running, which ccTouchesBegan checks.
	 */
	float rSpriteY;
	int appear_count;
	/**
	 * Vertical offset of the hook from its rest spot below the boat, and it never goes above 0.
	 * drawPlay lowers it by 31 scaled units per tick while touching and raises it by the same
	 * amount otherwise, clamping it at 0.
	 */
	float rHookStep;
	/**
	 * Multiplier for the hook step. drawPlay sets it to 2 before every step, so it never builds up
	 * between ticks.
	 */
	float rAccel;
	/**
	 * Tick counters, one per item group. Each advances once per call of its move method; it times
	 * spawns through the modulo with that group's period array and picks the animation frame by
	 * its parity. nTime also gates the clock decrement in reduceTime.
	 */
	int nTime;
	int nTimeOther;
	int nTimeS;
	int nTimeDie;
	boolean bdie;
	/**
	 * Frame selectors for the two-image animation: an even counter shows frame 0, an odd one frame
	 * 1.
	 */
	boolean bFirstFrame;
	boolean bSecondFrame;
	boolean bFirstFrameOther;
	boolean bSecondFrameOther;
	boolean bFirstFrameS;
	boolean bSecondFrameS;
	boolean bDie;
	boolean bheartsprite;
	boolean btimesprite;
	boolean bSprite;
	/**
	 * Armed by a touch that starts while no popup is running. The surface tally in drawPlay runs
	 * only while it is set and clears it, so each cast is counted once.
	 */
	boolean bTallyPending;
	boolean bSpecialSpawned;
	int total_score;
	/**
	 * Per-slot arrays, one entry per fish, other, special or die slot. Move marks the slot as on
	 * screen, left picks the side it enters from, High is its y, Width the distance it has
	 * travelled, and get marks it as hooked in this cast.
	 */
	boolean[] bFishMove;
	boolean[] bOtherMove;
	boolean[] bSpecialMove;
	boolean[] bDieMove;
	boolean[] bleft;
	boolean[] bleftOther;
	boolean[] bleftS;
	boolean[] bleftDie;
	float[] rHigh;
	float[] rHighOther;
	float[] rHighS;
	float[] rHighDie;
	float[] rWidth;
	float[] rWidthOther;
	float[] rWidthS;
	float[] rWidthDie;
	/**
	 * Set when a fish turns around near the line. Its rWidth then shrinks each tick, so it swims
	 * back out the side it came from.
	 */
	boolean[] bComeBack;
	boolean[] bfishget;
	boolean[] bdieget;
	boolean[] bspecialget;
	boolean[] botherget;
	/**
	 * Points each hooked item is worth in the current cast. They are filled in on rising ticks and
	 * summed once by the tally.
	 */
	int[] nFishScore;
	int[] nOtherScore;
	int[] nSpecialScore;
	/**
	 * Wait counters for specials 0 to 8 only; these specials stay in place and vanish after 20
	 * ticks.
	 */
	int[] nSpecialWait;
	CGPoint touchOldPoint;
	CCSprite boatSprite;
	/**
	 * Accumulated horizontal drag. drawhook shifts the boat, and with it the hook and line, this
	 * far from the centre of the screen.
	 */
	float touchX;
	CCSprite hooknoseSprite;
	CCSprite fishlineSprite;
	float origin_len;
	int hooknose_direction;
	FishingLevel fishinglevel;
	ArrayList<CCSprite> fish1;
	ArrayList<CCSprite> fish2;
	ArrayList<CCSprite> fish3;
	ArrayList<CCSprite> fish4;
	ArrayList<CCSprite> fish5;
	ArrayList<CCSprite> fish6;
	ArrayList<CCSprite> other1;
	ArrayList<CCSprite> other2;
	ArrayList<CCSprite> other3;
	ArrayList<CCSprite> other4;
	ArrayList<CCSprite> other5;
	ArrayList<CCSprite> other6;
	ArrayList<CCSprite> other7;
	ArrayList<CCSprite> other8;
	ArrayList<CCSprite> other9;
	ArrayList<CCSprite> special1;
	ArrayList<CCSprite> special2;
	ArrayList<CCSprite> special3;
	ArrayList<CCSprite> special4;
	ArrayList<CCSprite> special5;
	ArrayList<CCSprite> special6;
	ArrayList<CCSprite> special7;
	ArrayList<CCSprite> special8;
	ArrayList<CCSprite> special9;
	ArrayList<CCSprite> special10;
	ArrayList<CCSprite> special11;
	ArrayList<CCSprite> special12;
	ArrayList<CCSprite> special13;
	ArrayList<CCSprite> special14;
	ArrayList<CCSprite> special15;
	ArrayList<CCSprite> special16;
	ArrayList<CCSprite> special17;
	CCSprite die1;
	CCSprite die2;
	CCSprite die3;
	/**
	 * Spawn periods per slot, copied from Global. A free slot spawns when its group counter is a
	 * multiple of its period, so every entry must be non-zero or the modulo throws
	 * ArithmeticException.
	 */
	int[] nFishTime;
	int[] nOtherTime;
	int[] nSpecialTime;
	int[] nDieTime;
	/**
	 * Points popup shown above the hook after a tally.
	 */
	CCLabel scorelabel;
	/**
	 * Points and per-group item counts gathered by the tally for the current cast; the popup's end
	 * sets them back to zero.
	 */
	int nScore;
	int nScoreFishNum;
	int nScoreSpecialNum;
	int nScoreOtherNum;
	CCSprite com_sprite;
	CCSprite com1_sprite;
	CCSprite heart_sprite;
	CCSprite time_sprite;
	/**
	 * bScore shows combo2 for exactly two catches and bScore1 shows combo3 for three or more. The
	 * view flags carry score, time, heart and die results from the rising ticks into the tally and
	 * the popup.
	 */
	boolean bScore;
	boolean bScore1;
	boolean bscoreview;
	boolean btimeview;
	boolean bheartview;
	boolean bdieview;
	CCSprite die_sprite;
	MediaPlayer g_catch;
	MediaPlayer g_combo;
	MediaPlayer g_lifeover;
	MediaPlayer g_shijian;

	public GameStart() {
		this.isTouchEnabled_ = true;
		// ask director the the window size
		CGSize s = CCDirector.sharedDirector().winSize();
		
		prevPos = 0;
		bGetNext = false;
		bMove = false;
		rSpriteY = 0;
		appear_count = 0;
		rHookStep = 0;
		rAccel = 0;
		nTime = 0;
		nTimeOther = 0;
		nTimeS = 0;
		nTimeDie = 0;
		
		bdie = false;		
		bFirstFrame = false;
		bSecondFrame = false;
		bFirstFrameOther = false;
		bSecondFrameOther = false;
		bFirstFrameS = false;
		bSecondFrameS = false;
		bDie = false;
		
		bheartsprite = false;
		btimesprite = false;
		bSprite = false;
		bTallyPending = false;
		bSpecialSpawned = false;			
		total_score = 0;
		// Every per-slot array is sized from the Global counts, which must match the sprite groups
		// built below. The move methods map fish slots 0 to 5, others 0 to 8, specials 0 to 16 and
		// die items 0 to 2; a moving slot above those would leave its sprite null in the hit test.
		bFishMove = new boolean[Global.nFishNum];
		bOtherMove = new boolean[Global.nOtherNum];
		bSpecialMove = new boolean[Global.nSpecialNum];
		bDieMove = new boolean[Global.nDieNum];
		
		bleft = new boolean[Global.nFishNum];
		bleftOther = new boolean[Global.nOtherNum];
		bleftS = new boolean[Global.nSpecialNum];
		bleftDie = new boolean[Global.nDieNum];
		
		rHigh = new float[Global.nFishNum];
		rHighOther = new float[Global.nOtherNum];
		rHighS = new float[Global.nSpecialNum];
		rHighDie = new float[Global.nDieNum];
		
		rWidth = new float[Global.nFishNum];
		rWidthOther = new float[Global.nOtherNum];
		rWidthS = new float[Global.nSpecialNum];
		rWidthDie = new float[Global.nDieNum];
		
		bComeBack = new boolean[Global.nFishNum];
		
		bfishget = new boolean[Global.nFishNum];
		bdieget = new boolean[Global.nDieNum];
		bspecialget = new boolean[Global.nSpecialNum];
		botherget = new boolean[Global.nOtherNum];
		
		nFishScore = new int[Global.nFishNum];
		nOtherScore = new int[Global.nOtherNum];
		nSpecialScore = new int[Global.nSpecialNum];
	
		Random ran = new Random();
		
		// Fish slots start already swimming, at a random height of 0 to 159 and a random travelled
		// distance of 0 to 399, both scaled, so the first fish appear partway across. Even slots
		// enter from the left. The other groups start idle and wait for their spawn periods.
		for (int i = 0; i < Global.nFishNum; i++) {
			bFishMove[i] = true;

			rHigh[i] = ran.nextInt(160) * Global.scaled_height;
			rWidth[i] = ran.nextInt(400) * Global.scaled_width;
			if (i % 2 == 0)
				bleft[i] = true;
			else
				bleft[i] = false;
			bComeBack[i] = false;
			bfishget[i] = false;
			nFishScore[i] = 0;
		}
		
		for (int i = 0; i < Global.nOtherNum; i++) {
			bOtherMove[i] = false;
			rHighOther[i] = 0;
			rWidthOther[i] = 0;
			bleftOther[i] = false;
			botherget[i] = false;
			nOtherScore[i] = 0;
		}
		
		for (int i = 0; i < Global.nSpecialNum; i++) {
			bSpecialMove[i] = false;
			rHighS[i] = 0;
			rWidthS[i] = 0;
			bleftS[i] = false;
			bspecialget[i] = false;
			nSpecialScore[i] = 0;
		}
		
		for (int i = 0; i < Global.nDieNum; i++) {
			bDieMove[i] = false;
			rHighDie[i] = 0;
			rWidthDie[i] = 0;
			bleftDie[i] = false;
			bdieget[i] = false;			
		}
		
		// Nine counters, matching the stationary specials 0 to 8 that use them.
		nSpecialWait = new int[9];
		for (int i = 0; i < 9; i++) 
			nSpecialWait[i] = 0;
		
		touchOldPoint = CGPoint.zero();

		// Background, boat, hook and line are added before the item sprites, so the items are
		// drawn over them.
		CCSprite bg_sprite = CCSprite.sprite("fish/mybg.png");
		bg_sprite.setPosition(s.width / 2, s.height / 2);
		bg_sprite.setScaleX(Global.scaled_width);
		bg_sprite.setScaleY(Global.scaled_height);
		this.addChild(bg_sprite);

		this.boatSprite = CCSprite.sprite("fish/myboat.png");
		this.boatSprite.setPosition(s.width / 2,
				s.height * 7 / 8);
		this.touchX = 0;
		this.boatSprite.setScaleX(Global.scaled_width);
		this.boatSprite.setScaleY(Global.scaled_height);
		this.addChild(this.boatSprite);

		// This is only the starting position: drawhook recomputes boat, hook and line every 0.01 s
		// from touchX and rHookStep.
		this.hooknoseSprite = CCSprite.sprite("fish/yugou.png");
		this.hooknoseSprite.setPosition(this.boatSprite.getPosition().x
				- (this.hooknoseSprite.getContentSize().getWidth() / 2)
				* Global.scaled_width, this.boatSprite.getPosition().y
				- 35 * Global.scaled_height);
		this.hooknoseSprite.setScaleX(Global.scaled_width);
		this.hooknoseSprite.setScaleY(Global.scaled_height);
		this.addChild(this.hooknoseSprite);

		this.fishlineSprite = CCSprite.sprite("fish/fishline.png");
		// The line is scaled to twice the width; drawhook replaces its y scale on every call.
		this.fishlineSprite.setScaleX(2 * Global.scaled_width);
		this.fishlineSprite.setScaleY(Global.scaled_height);
		this.addChild(this.fishlineSprite);

		this.origin_len = s.height / 9;
		this.hooknose_direction = 1;		

		this.setIsTouchEnabled(true);

		// Level state is loaded from Global: level, target and running score total, with
		// nScoreInit keeping the score at the start of the round. Any level other than 1 starts
		// with a single life.
		this.fishinglevel = new FishingLevel();

		this.fishinglevel.level_value = Global.nLevel;
		FishingLevel.target_value = Global.nTargetValue;
		this.fishinglevel.score_value = Global.nScoreTotal;
		Global.nScoreInit = this.fishinglevel.score_value;

		if (Global.nLevel != 1)
			this.fishinglevel.lives_value = 1;

		this.fishinglevel.addLabel(this);

		// Each fish group is a two-entry list holding the two animation frames of this level's
		// fish image, chosen by the two-digit level in the file name; level 3, for example, loads
		// fish03_1 and fish03_2. Only indices 0 and 1 are ever added, and the move methods read
		// both, so Global.nFishIndex has to be 2.
		fish1 = new ArrayList<CCSprite>(Global.nFishIndex);		
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish1.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish1.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish1.get(i).setScaleX(Global.scaled_width);
			fish1.get(i).setScaleY(Global.scaled_height);
			fish1.get(i).setVisible(false);
			this.addChild(fish1.get(i));
		}
		
		fish2 = new ArrayList<CCSprite>(Global.nFishIndex);
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish2.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish2.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish2.get(i).setScaleX(Global.scaled_width);
			fish2.get(i).setScaleY(Global.scaled_height);
			fish2.get(i).setVisible(false);
			this.addChild(fish2.get(i));			
		}
		
		fish3 = new ArrayList<CCSprite>(Global.nFishIndex);		
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish3.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish3.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish3.get(i).setScaleX(Global.scaled_width);
			fish3.get(i).setScaleY(Global.scaled_height);
			fish3.get(i).setVisible(false);
			this.addChild(fish3.get(i));				
		}

		fish4 = new ArrayList<CCSprite>(Global.nFishIndex);
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish4.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish4.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish4.get(i).setScaleX(Global.scaled_width);
			fish4.get(i).setScaleY(Global.scaled_height);
			fish4.get(i).setVisible(false);
			this.addChild(fish4.get(i));				
		}
		
		fish5 = new ArrayList<CCSprite>(Global.nFishIndex);
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish5.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish5.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish5.get(i).setScaleX(Global.scaled_width);
			fish5.get(i).setScaleY(Global.scaled_height);
			fish5.get(i).setVisible(false);
			this.addChild(fish5.get(i));				
		}
		
		fish6 = new ArrayList<CCSprite>(Global.nFishIndex);
		for (int i = 0; i < Global.nFishIndex; i++) {
			if (i == 0)
				fish6.add(i, CCSprite.sprite(String.format("fish/fish%02d_1.png", fishinglevel.level_value)));
			if (i == 1)
				fish6.add(i, CCSprite.sprite(String.format("fish/fish%02d_2.png", fishinglevel.level_value)));
			fish6.get(i).setScaleX(Global.scaled_width);
			fish6.get(i).setScaleY(Global.scaled_height);
			fish6.get(i).setVisible(false);
			this.addChild(fish6.get(i));				
		}
		
		// The others use fixed images other02 to other10 for slots 0 to 8, with the same two-frame
		// layout and the same rule on Global.nOtherIndex.
		other1 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other1.add(i, CCSprite.sprite("fish/other02_1.png"));
			if (i == 1)
				other1.add(i, CCSprite.sprite("fish/other02_2.png"));
			other1.get(i).setScaleX(Global.scaled_width);
			other1.get(i).setScaleY(Global.scaled_height);
			other1.get(i).setVisible(false);
			this.addChild(other1.get(i));				
		}
		
		other2 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other2.add(i, CCSprite.sprite("fish/other03_1.png"));
			if (i == 1)
				other2.add(i, CCSprite.sprite("fish/other03_2.png"));
			other2.get(i).setScaleX(Global.scaled_width);
			other2.get(i).setScaleY(Global.scaled_height);
			other2.get(i).setVisible(false);
			this.addChild(other2.get(i));				
		}		
		
		other3 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other3.add(i, CCSprite.sprite("fish/other04_1.png"));
			if (i == 1)
				other3.add(i, CCSprite.sprite("fish/other04_2.png"));
			other3.get(i).setScaleX(Global.scaled_width);
			other3.get(i).setScaleY(Global.scaled_height);
			other3.get(i).setVisible(false);
			this.addChild(other3.get(i));				
		}
		
		other4 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other4.add(i, CCSprite.sprite("fish/other05_1.png"));
			if (i == 1)
				other4.add(i, CCSprite.sprite("fish/other05_2.png"));
			other4.get(i).setScaleX(Global.scaled_width);
			other4.get(i).setScaleY(Global.scaled_height);
			other4.get(i).setVisible(false);
			this.addChild(other4.get(i));				
		}
		
		other5 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other5.add(i, CCSprite.sprite("fish/other06_1.png"));
			if (i == 1)
				other5.add(i, CCSprite.sprite("fish/other06_2.png"));
			other5.get(i).setScaleX(Global.scaled_width);
			other5.get(i).setScaleY(Global.scaled_height);
			other5.get(i).setVisible(false);
			this.addChild(other5.get(i));				
		}
		
		other6 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other6.add(i, CCSprite.sprite("fish/other07_1.png"));
			if (i == 1)
				other6.add(i, CCSprite.sprite("fish/other07_2.png"));
			other6.get(i).setScaleX(Global.scaled_width);
			other6.get(i).setScaleY(Global.scaled_height);
			other6.get(i).setVisible(false);
			this.addChild(other6.get(i));				
		}
		
		other7 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other7.add(i, CCSprite.sprite("fish/other08_1.png"));
			if (i == 1)
				other7.add(i, CCSprite.sprite("fish/other08_2.png"));
			other7.get(i).setScaleX(Global.scaled_width);
			other7.get(i).setScaleY(Global.scaled_height);
			other7.get(i).setVisible(false);
			this.addChild(other7.get(i));				
		}
		
		other8 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other8.add(i, CCSprite.sprite("fish/other09_1.png"));
			if (i == 1)
				other8.add(i, CCSprite.sprite("fish/other09_2.png"));
			other8.get(i).setScaleX(Global.scaled_width);
			other8.get(i).setScaleY(Global.scaled_height);
			other8.get(i).setVisible(false);
			this.addChild(other8.get(i));				
		}
		
		other9 = new ArrayList<CCSprite>(Global.nOtherIndex);
		for (int i = 0; i < Global.nOtherIndex; i++) {
			if (i == 0)
				other9.add(i, CCSprite.sprite("fish/other10_1.png"));
			if (i == 1)
				other9.add(i, CCSprite.sprite("fish/other10_2.png"));
			other9.get(i).setScaleX(Global.scaled_width);
			other9.get(i).setScaleY(Global.scaled_height);
			other9.get(i).setVisible(false);
			this.addChild(other9.get(i));				
		}
		
		// Specials 1 to 13 have two distinct frames each. special14 to special17 load one image
		// twice, so those slots look the same on both frames.
		special1 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special1.add(i, CCSprite.sprite("fish/special01_1.png"));
			if (i == 1)
				special1.add(i, CCSprite.sprite("fish/special01_2.png"));
			special1.get(i).setScaleX(Global.scaled_width);
			special1.get(i).setScaleY(Global.scaled_height);
			special1.get(i).setVisible(false);
			this.addChild(special1.get(i));				
		}
		
		special2 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special2.add(i, CCSprite.sprite("fish/special02_1.png"));
			if (i == 1)
				special2.add(i, CCSprite.sprite("fish/special02_2.png"));
			special2.get(i).setScaleX(Global.scaled_width);
			special2.get(i).setScaleY(Global.scaled_height);
			special2.get(i).setVisible(false);
			this.addChild(special2.get(i));				
		}
		
		special3 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special3.add(i, CCSprite.sprite("fish/special03_1.png"));
			if (i == 1)
				special3.add(i, CCSprite.sprite("fish/special03_2.png"));
			special3.get(i).setScaleX(Global.scaled_width);
			special3.get(i).setScaleY(Global.scaled_height);
			special3.get(i).setVisible(false);
			this.addChild(special3.get(i));				
		}
		
		special4 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special4.add(i, CCSprite.sprite("fish/special04_1.png"));
			if (i == 1)
				special4.add(i, CCSprite.sprite("fish/special04_2.png"));
			special4.get(i).setScaleX(Global.scaled_width);
			special4.get(i).setScaleY(Global.scaled_height);
			special4.get(i).setVisible(false);
			this.addChild(special4.get(i));				
		}
		
		special5 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special5.add(i, CCSprite.sprite("fish/special05_1.png"));
			if (i == 1)
				special5.add(i, CCSprite.sprite("fish/special05_2.png"));
			special5.get(i).setScaleX(Global.scaled_width);
			special5.get(i).setScaleY(Global.scaled_height);
			special5.get(i).setVisible(false);
			this.addChild(special5.get(i));				
		}
		
		special6 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special6.add(i, CCSprite.sprite("fish/special06_1.png"));
			if (i == 1)
				special6.add(i, CCSprite.sprite("fish/special06_2.png"));
			special6.get(i).setScaleX(Global.scaled_width);
			special6.get(i).setScaleY(Global.scaled_height);
			special6.get(i).setVisible(false);
			this.addChild(special6.get(i));				
		}
		
		special7 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special7.add(i, CCSprite.sprite("fish/special07_1.png"));
			if (i == 1)
				special7.add(i, CCSprite.sprite("fish/special07_2.png"));
			special7.get(i).setScaleX(Global.scaled_width);
			special7.get(i).setScaleY(Global.scaled_height);
			special7.get(i).setVisible(false);
			this.addChild(special7.get(i));				
		}
		
		special8 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special8.add(i, CCSprite.sprite("fish/special08_1.png"));
			if (i == 1)
				special8.add(i, CCSprite.sprite("fish/special08_2.png"));
			special8.get(i).setScaleX(Global.scaled_width);
			special8.get(i).setScaleY(Global.scaled_height);
			special8.get(i).setVisible(false);
			this.addChild(special8.get(i));				
		}
		
		special9 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special9.add(i, CCSprite.sprite("fish/special09_1.png"));
			if (i == 1)
				special9.add(i, CCSprite.sprite("fish/special09_2.png"));
			special9.get(i).setScaleX(Global.scaled_width);
			special9.get(i).setScaleY(Global.scaled_height);
			special9.get(i).setVisible(false);
			this.addChild(special9.get(i));				
		}
		
		special10 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special10.add(i, CCSprite.sprite("fish/special10_1.png"));
			if (i == 1)
				special10.add(i, CCSprite.sprite("fish/special10_2.png"));
			special10.get(i).setScaleX(Global.scaled_width);
			special10.get(i).setScaleY(Global.scaled_height);
			special10.get(i).setVisible(false);
			this.addChild(special10.get(i));				
		}
		
		special11 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special11.add(i, CCSprite.sprite("fish/special11_1.png"));
			if (i == 1)
				special11.add(i, CCSprite.sprite("fish/special11_2.png"));
			special11.get(i).setScaleX(Global.scaled_width);
			special11.get(i).setScaleY(Global.scaled_height);
			special11.get(i).setVisible(false);
			this.addChild(special11.get(i));				
		}
		
		special12 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special12.add(i, CCSprite.sprite("fish/special12_1.png"));
			if (i == 1)
				special12.add(i, CCSprite.sprite("fish/special12_2.png"));
			special12.get(i).setScaleX(Global.scaled_width);
			special12.get(i).setScaleY(Global.scaled_height);
			special12.get(i).setVisible(false);
			this.addChild(special12.get(i));				
		}
		
		special13 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special13.add(i, CCSprite.sprite("fish/special13_1.png"));
			if (i == 1)
				special13.add(i, CCSprite.sprite("fish/special13_2.png"));
			special13.get(i).setScaleX(Global.scaled_width);
			special13.get(i).setScaleY(Global.scaled_height);
			special13.get(i).setVisible(false);
			this.addChild(special13.get(i));				
		}
		
		special14 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special14.add(i, CCSprite.sprite("fish/special14.png"));
			if (i == 1)
				special14.add(i, CCSprite.sprite("fish/special14.png"));
			special14.get(i).setScaleX(Global.scaled_width);
			special14.get(i).setScaleY(Global.scaled_height);
			special14.get(i).setVisible(false);
			this.addChild(special14.get(i));				
		}
		
		special15 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special15.add(i, CCSprite.sprite("fish/special15.png"));
			if (i == 1)
				special15.add(i, CCSprite.sprite("fish/special15.png"));
			special15.get(i).setScaleX(Global.scaled_width);
			special15.get(i).setScaleY(Global.scaled_height);
			special15.get(i).setVisible(false);
			this.addChild(special15.get(i));				
		}
		
		special16 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special16.add(i, CCSprite.sprite("fish/special16.png"));
			if (i == 1)
				special16.add(i, CCSprite.sprite("fish/special16.png"));
			special16.get(i).setScaleX(Global.scaled_width);
			special16.get(i).setScaleY(Global.scaled_height);
			special16.get(i).setVisible(false);
			this.addChild(special16.get(i));				
		}
		
		special17 = new ArrayList<CCSprite>(Global.nSpecialIndex);
		for (int i = 0; i < Global.nSpecialIndex; i++) {
			if (i == 0)
				special17.add(i, CCSprite.sprite("fish/special17.png"));
			if (i == 1)
				special17.add(i, CCSprite.sprite("fish/special17.png"));
			special17.get(i).setScaleX(Global.scaled_width);
			special17.get(i).setScaleY(Global.scaled_height);
			special17.get(i).setVisible(false);
			this.addChild(special17.get(i));				
		}		

		// Die items have one sprite each and no frame swap.
		die1 = CCSprite.sprite("fish/die1.png");
		die1.setScaleX(Global.scaled_width);
		die1.setScaleY(Global.scaled_height);
		die1.setVisible(false);
		this.addChild(die1);

		die2 = CCSprite.sprite("fish/die2.png");
		die2.setScaleX(Global.scaled_width);
		die2.setScaleY(Global.scaled_height);
		die2.setVisible(false);
		this.addChild(die2);			
		
		die3 = CCSprite.sprite("fish/die3.png");
		die3.setScaleX(Global.scaled_width);
		die3.setScaleY(Global.scaled_height);
		die3.setVisible(false);
		this.addChild(die3);				
		
		// The inner loop matches only j == i, so the effect is nFishTime[i] =
		// Global.nfish_time[i]. The three loops below copy their arrays the same way.
		nFishTime = new int[Global.nFishNum];
		for (int i = 0; i < Global.nFishNum; i++) {
			for (int j = 0; j < Global.nFishNum; j++) {
				if (i == j)
					nFishTime[i] = Global.nfish_time[j];
			}
		}

		nOtherTime = new int[Global.nOtherNum];		
		for (int i = 0; i < Global.nOtherNum; i++) {
			for (int j = 0; j < Global.nOtherNum; j++) {
				if (i == j)
					nOtherTime[i] = Global.other_time[j];
			}
		}
		
		nSpecialTime = new int[Global.nSpecialNum];
		for (int i = 0; i < Global.nSpecialNum; i++) {
			for (int j = 0; j < Global.nSpecialNum; j++) {
				if (i == j)
					nSpecialTime[i] = Global.nSpecial_time[j];
			}
		}
		
		nDieTime = new int[Global.nDieNum];
		for (int i = 0; i < Global.nDieNum; i++) {
			for (int j = 0; j < Global.nDieNum; j++) {
				if (i == j)
					nDieTime[i] = Global.die_time[j];
			}
		}

		// Red text at size 20. It starts at the origin showing total_score, which is 0, and the
		// popup later moves it and rewrites it.
		scorelabel = CCLabel.makeLabel("score:", "American Typewriter", 20);
		scorelabel.setScaleX(Global.scaled_width);
		scorelabel.setScaleY(Global.scaled_height);
		scorelabel.setColor(new ccColor3B(0xFF, 0x0, 0x0));
		String score_str = String.format("%d", total_score);
		scorelabel.setString(score_str);
		scorelabel.setPosition(0, 0);
		this.addChild(scorelabel);
		
		nScore = 0;
		nScoreFishNum = 0;
		nScoreSpecialNum = 0;
		nScoreOtherNum = 0;
		
		// Popup sprites start hidden. drawPlay places them beside the hook while a popup runs and
		// parks them at the origin afterwards.
		com_sprite = CCSprite.sprite("fish/combo2.png");
		com_sprite.setScaleX(Global.scaled_width);
		com_sprite.setScaleY(Global.scaled_height);
		com_sprite.setVisible(false);
		this.addChild(com_sprite);

		com1_sprite = CCSprite.sprite("fish/combo3.png");
		com1_sprite.setScaleX(Global.scaled_width);
		com1_sprite.setScaleY(Global.scaled_height);
		com1_sprite.setVisible(false);
		this.addChild(com1_sprite);

		heart_sprite = CCSprite.sprite("fish/heart.png");
		heart_sprite.setScaleX(Global.scaled_width);
		heart_sprite.setScaleY(Global.scaled_height);
		heart_sprite.setVisible(false);
		this.addChild(heart_sprite);

		time_sprite = CCSprite.sprite("fish/time.png");
		time_sprite.setScaleX(Global.scaled_width);
		time_sprite.setScaleY(Global.scaled_height);
		time_sprite.setVisible(false);
		this.addChild(time_sprite);

		bScore = false;
		bScore1 = false;
		bscoreview = false;
		btimeview = false;
		bheartview = false;
		bdieview = false;
		
		die_sprite = CCSprite.sprite("fish/subheart.png");
		die_sprite.setScaleX(Global.scaled_width);
		die_sprite.setScaleY(Global.scaled_height);
		die_sprite.setVisible(false);
		this.addChild(die_sprite);		
		
		// drawhook runs ten times as often as drawPlay, so the boat, hook and line are recomputed
		// between game ticks.
		this.schedule("drawPlay", 0.1f);

		this.schedule("drawhook", 0.01f);
		this.schedule("reduceTime", 0.1f);

		// The water loop plays for the whole round. reduceTime stops it when time runs out or the
		// game ends; the last round's stopped player is released here, where it is replaced.
		if (g_water != null)
			g_water.release();
		g_water = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.water);
		g_water.start();
		g_water.setLooping(true);
		
		// One-shot sounds for a single catch, a combo, a lost life and a cast that counts no item.
		// reduceTime releases them when the round ends.
		g_catch = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.catchfish);
		
		g_combo = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.combo);
		
		g_lifeover = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.lifeover);
		
		g_shijian = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shijian);
	}

	/**
	 * Lays out the boat, hook and line from touchX and rHookStep. It changes only sprite positions
	 * and scales and reads no game flags.
	 */
	public void drawhook(float dt) {
		CGSize s = CCDirector.sharedDirector().winSize();

		// The boat sits 15 scaled units lower than its spot in the constructor and moves sideways
		// with the drag.
		this.boatSprite.setPosition(s.width / 2 + touchX, s.height * 7 / 8
				- 15 * Global.scaled_height);
		this.boatSprite.setScaleX(Global.scaled_width);
		this.boatSprite.setScaleY(Global.scaled_height);

		// The hook hangs 53 scaled units below the boat, shifted by rHookStep, which is negative
		// while the hook is lowered.
		this.hooknoseSprite
				.setPosition(
						this.boatSprite.getPosition().x
								- (this.hooknoseSprite.getContentSize()
										.getWidth() / 2) * Global.scaled_width
								+ 2 * Global.scaled_width,
						this.boatSprite.getPosition().y - 53
								* Global.scaled_height + rHookStep);

		// The line is centred halfway between the hook and y = 315 scaled and stretched with the
		// hook's depth. With scaled_height 1 and the hook at y 100, it sits at y 207.5 with y
		// scale (278 - 100 + 2) / 320 = 0.5625.
		this.fishlineSprite
				.setPosition(
						this.boatSprite.getPosition().x - 5
								* Global.scaled_width,
						(315 * Global.scaled_height - this.hooknoseSprite
								.getPosition().y) / 2
								+ this.hooknoseSprite.getPosition().y);
		this.fishlineSprite
				.setScaleY((278 * Global.scaled_height
						- this.hooknoseSprite.getPosition().y + 2
						* Global.scaled_height) / 320);
	}

	/**
	 * One game tick: move the hook, turn hooked items into points and effects, run the popup, then
	 * advance every item group. The move methods set catch flags at the end of a tick, and the
	 * scoring code reads them at the start of the next.
	 */
	public void drawPlay(float dt) {

		if (touching) {
			// hook goes down while the screen is held
			this.rAccel = 2;
			// 15.5 × 2 = 31 scaled units downward per tick.
			this.rHookStep -= 15.5f * rAccel * Global.scaled_height;
			// Below 15 scaled units the descent stops as if the finger were lifted, and the next
			// tick starts rising.
			if (this.hooknoseSprite.getPosition().y < 15 * Global.scaled_height) {
				touching = false;
				this.rAccel = 0;
			}
			
			// Catch flags and scores are wiped on every downward tick, so nothing from an earlier
			// rise carries into the new cast.
			for (int i = 0; i < Global.nFishNum; i++) {
				nFishScore[i] = 0;
				bfishget[i] = false;
			}
			
			for (int i = 0; i < Global.nSpecialNum; i++) {
				nSpecialScore[i] = 0;
				bspecialget[i] = false;
			}

			for (int i = 0; i < Global.nOtherNum; i++) {
				nOtherScore[i] = 0;
				botherget[i] = false;
			}

			for (int i = 0; i < Global.nDieNum; i++) {
				bdieget[i] = false;
			}			
		}
		else {
			// hook comes back up
			this.rAccel = 2;
			this.rHookStep += 15.5f * rAccel * Global.scaled_height;

			// Each rising tick re-derives the point value of everything hooked so far; the tally
			// later adds them up once.
			for (int i = 0; i < Global.nFishNum; i++) {
				if (bfishget[i]) {
					nFishScore[i] = 5;
					bscoreview = true;
				}
			}
			
			for (int i = 0; i < Global.nOtherNum; i++) {
				if (botherget[i]) {
					nOtherScore[i] = 15;
					bscoreview = true;
				}
			}
			
			for (int i = 0; i < Global.nSpecialNum; i++) {
				// Specials 9, 14 and 15 give a life or time instead of points, and 16 gives -2.
				// Among the point specials, 3 is worth 0 and 5 is worth 2, while 13 resets
				// waitTime and keeps the 0 left by the last reset.
				if (i != 9 && i !=  14 && i != 15 && i != 16) {
					if (bspecialget[i]) {

						if (i == 0)
							nSpecialScore[i] = 100;
						else if (i == 1)
							nSpecialScore[i] = 30;
						else if (i == 2)
							nSpecialScore[i] = 200;
						else if (i == 3)
							nSpecialScore[i] = 0;
						else if (i == 4)
							nSpecialScore[i] = 50;
						else if (i == 5)
							nSpecialScore[i] = 2;
						else if (i == 6)
							nSpecialScore[i] = 50;
						else if (i == 7)
							nSpecialScore[i] = 80;
						else if (i == 8)
							nSpecialScore[i] = 100;
						else if (i == 10)
							nSpecialScore[i] = 100;
						else if (i == 11)
							nSpecialScore[i] = 100;				
						else if (i == 12)
							nSpecialScore[i] = 100;
						else if (i == 13)
							waitTime = 0;
						
						bscoreview = true;
					}
				}
				else if (i == 9 || i == 14 || i == 15) {
					if (bspecialget[i]) {
						if (i == 9) {
							// treat like heart;
							bheartsprite = true;
							bheartview = true;
						}
						else if (i == 14) {
							btimesprite = true;
							btimeview = true;
						}
						else if (i == 15) {
							btimesprite = true;
							btimeview = true;
						}
					}
				}
				else if (i == 16) {
					
					if (bspecialget[i]) {
						nSpecialScore[i] = -2;
						bscoreview = true;
					}
				}
			}
			
			// A hooked die item marks the cast for a lost life, taken when the popup ends, and for
			// the life-over sound.
			for (int i = 0; i < Global.nDieNum; i++) {
				if (bdieget[i]) {
					bdieview = true;
					bdie = true;
				}
			}
			
			// The tally runs once per cast. It fires on the first rising tick that reaches the
			// surface, before the clamp below, and then clears bTallyPending. It has to run before
			// moveFish and the other move calls further down, which hide caught sprites once
			// rHookStep >= 0. The get flags themselves stay set until the popup ends.
			if (rHookStep >= 0 && bTallyPending) {
				// Setting bSprite starts the popup on this same tick, in the block further down.
				bSprite = true;
				for (int i = 0; i < Global.nFishNum; i++) { 
					if (bfishget[i]) {
						nScoreFishNum++;
						bscoreview = true;
						nScore += nFishScore[i];
					}
				}
				
				// Specials 9, 14 and 15 are not counted as catches. 13 and 16 are counted, so both
				// raise nCatchNum and 16 takes 2 points off.
				for (int i = 0; i < Global.nSpecialNum; i++) { 
					if (i != 9 && i!=  14 && i != 15)
						if (bspecialget[i]) {
							nScoreSpecialNum++;
							bscoreview = true;
							nScore += nSpecialScore[i];
						}
				}
				
				for (int i = 0; i < Global.nOtherNum; i++) { 
					if (botherget[i]) {
						nScoreOtherNum++;
						nScore += nOtherScore[i];
						bscoreview = true;
					}
				}	
				
				// nCatchNum counts catches in this cast. For example, two fish and one other give
				// nCatchNum = 3 and nScore = 5 + 5 + 15 = 25, which shows combo3 and plays the combo
				// sound.
				nCatchNum = nScoreFishNum + nScoreOtherNum + nScoreSpecialNum;
				if (nCatchNum == 2)
					bScore = true;
				else if (nCatchNum >= 3) {
					bScore1 = true;
				}				
				
				// The cast's points go to fishinglevel.setScoreValue before the time and life
				// bonuses gathered on the rising ticks are applied.
				if (bscoreview) {
					this.fishinglevel.setScoreValue(nScore);
					bscoreview = false;
				}
				if (btimeview) {
					this.fishinglevel.addTime();
					btimeview = false;
				}
				
				if (bheartview) {
					this.fishinglevel.addLives();
					bheartview = false;
				}
				bTallyPending = false;
			}
			
			// Any overshoot past the surface is cut back to 0, so rHookStep is never above 0 when
			// the move methods run after this.
			if (this.rHookStep > 0) {
				this.rHookStep = 0;
				this.rAccel = 0;
			}
			
		}

		// The popup lasts six ticks, with rSpriteY at 10, 20, up to 60, and ends on the tick it
		// passes 50. Sounds play only on its first tick.
		if (bSprite) {
			rSpriteY += 10;
			if (rSpriteY == 10) {
				// One catch plays the catch sound, two or more play the combo sound, and none
				// plays the remaining sound. A die catch adds the life-over sound on top of
				// whichever one plays.
				if (nCatchNum == 1)
					g_catch.start();
				else if (nCatchNum >= 2) {
					g_combo.start();
				}
				else 
					g_shijian.start();
				
				if (bdie) {
					g_lifeover.start();
					
					bdie = false;
				}
			}
			
			// Clearing bGetNext on every popup tick lets reduceTime start specials again.
			bGetNext = false;
			
			// Points show only when nonzero. The label climbs with rSpriteY, starting 5 scaled
			// units below the hook on the first tick because of the -15.
			if (nScore != 0) {
				scorelabel.setVisible(true);
				String score_str = String.format("%d", nScore);
				scorelabel.setString(score_str);
				scorelabel.setPosition(hooknoseSprite.getPosition().x, hooknoseSprite.getPosition().y + (rSpriteY - 15) * Global.scaled_height);
			}

			// The die, combo, heart and time markers keep a fixed side offset from the hook and
			// climb with the popup.
			if (bdieview) {
				die_sprite.setVisible(true);
				die_sprite.setPosition(hooknoseSprite.getPosition().x - 50 * Global.scaled_width, hooknoseSprite.getPosition().y + rSpriteY * Global.scaled_height);				
			}
			
			if (bScore) {
				com_sprite.setVisible(true);
				com_sprite.setPosition(hooknoseSprite.getPosition().x - 100 * Global.scaled_width, hooknoseSprite.getPosition().y + rSpriteY * Global.scaled_height);
			}
			else if (!bScore) {
				com_sprite.setVisible(false);
				com_sprite.setPosition(0, 0);
			}
			
			if (bScore1) {
				com1_sprite.setVisible(true);
				com1_sprite.setPosition(hooknoseSprite.getPosition().x - 100 * Global.scaled_width, hooknoseSprite.getPosition().y + rSpriteY * Global.scaled_height);				
			}
			else if (!bScore1) {
				com1_sprite.setVisible(false);
				com1_sprite.setPosition(0, 0);
			}
			
			if (bheartsprite) {
				heart_sprite.setVisible(true);
				heart_sprite.setPosition(hooknoseSprite.getPosition().x - 50 * Global.scaled_width, hooknoseSprite.getPosition().y + rSpriteY * Global.scaled_height);				
			}
			else {
				heart_sprite.setVisible(false);
				heart_sprite.setPosition(0, 0);
			}
			
			if (btimesprite) {
				time_sprite.setVisible(true);
				time_sprite.setPosition(hooknoseSprite.getPosition().x - 100 * Global.scaled_width, hooknoseSprite.getPosition().y + rSpriteY * Global.scaled_height);
			}
			else {
				time_sprite.setVisible(false);
				time_sprite.setPosition(0, 0);
			}
			
			// At the end of the popup the markers are hidden, a pending life loss is applied, and
			// every catch flag, score and counter is reset, so the next cast starts empty.
			if (rSpriteY > 50) {
				scorelabel.setVisible(false);	
				scorelabel.setPosition(0, 0);
				bScore = false;
				bScore1 = false;
				bheartsprite = false;
				btimesprite = false;
				com_sprite.setVisible(false);
				com_sprite.setPosition(0, 0);
				
				com1_sprite.setVisible(false);
				com1_sprite.setPosition(0, 0);
				time_sprite.setPosition(0, 0);
				heart_sprite.setPosition(0, 0);
				rSpriteY = 0;
				bSprite = false;
				
				if (bdieview) {
					fishinglevel.removeLives();
					bdieview = false;
				}
				
				for (int i = 0; i < Global.nFishNum; i++) {
					nFishScore[i] = 0;
					bfishget[i] = false;
				}
				
				for (int i = 0; i < Global.nSpecialNum; i++) {
					nSpecialScore[i] = 0;
					bspecialget[i] = false;
				}

				for (int i = 0; i < Global.nOtherNum; i++) {
					nOtherScore[i] = 0;
					botherget[i] = false;
				}

				for (int i = 0; i < Global.nDieNum; i++) {
					bdieget[i] = false;
				}					
				
				die_sprite.setVisible(false);
				die_sprite.setPosition(0, 0);
				nScore = 0;
				nScoreFishNum = 0;
				nScoreOtherNum = 0;
				nScoreSpecialNum = 0;
				nCatchNum = 0;
				bheartview = false;
			}
		}	
		// The move calls come last, so the scoring above always reads the flags left by the
		// previous tick's hit tests.
		waitTime++;
		moveFish();
		moveOther();
		moveDie();
		moveSpecial();
	}	
	
	/**
	 * Spawns and moves the die items, following the same pattern as the other groups but without
	 * swapping frames.
	 */
	public void moveDie() {
		
		nTimeDie++;
		
		// A free slot spawns when nTimeDie is a multiple of its period. It gets a random height of
		// 0 to 159 scaled, distance 0, and a side chosen by the parity of a second random draw.
		for (int i = 0; i < Global.nDieNum; i++) {
			if (nTimeDie % nDieTime[i] == 0) {
				if (!bDieMove[i]) {
					Random rand = new Random();
					rHighDie[i] = rand.nextInt(160) * Global.scaled_height;
					rWidthDie[i] = 0;
					bDieMove[i] = true;
					if (rand.nextInt(160) % 2 == 0)
						bleftDie[i] = true;
					else
						bleftDie[i] = false;
				}
			}
		}
		
		for (int i = 0; i < Global.nDieNum; i++) {
			CCSprite die_sp = null;
			if (bDieMove[i]) {
				// Only slots 0 to 2 have sprites; any other index would leave die_sp null.
				if (i == 0) {
					die1.setVisible(true);
					die_sp = die1;
				}
				if (i == 1) {
					die2.setVisible(true);				
					die_sp = die2;
				}
				if (i == 2) {
					die3.setVisible(true);				
					die_sp = die3;
				}
				
				// Hit test: the hook's position must lie strictly inside the sprite's scaled
				// bounding box, and the screen must not be held. The box uses where the sprite was
				// left by the previous tick, since movingDie places it afterwards.
				if (((this.hooknoseSprite.getPosition().x > die_sp.getPosition().x - (die_sp
						.getContentSize().getWidth() / 2)
						* Global.scaled_width && this.hooknoseSprite.getPosition().x < die_sp
						.getPosition().x + (die_sp.getContentSize().getWidth() / 2)
						* Global.scaled_width)) && ((this.hooknoseSprite.getPosition().y > die_sp
								.getPosition().y - (die_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height && this.hooknoseSprite.getPosition().y < die_sp
								.getPosition().y + (die_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height) && !touching)) {

					bdieget[i] = true;
				}

				// The slot's values are passed as copies; movingDie writes back to the arrays
				// itself when the slot ends.
				movingDie(die_sp, rHighDie[i], i, rWidthDie[i], bleftDie[i], bdieget[i]);								
			
				// The inner loop only matches j == i. A free item advances by its interval each
				// tick, while a hooked one stops advancing and rides the hook.
				for (int j = 0; j < Global.nDieNum; j++) {
					if (i == j) {
						if (!bdieget[i]) {
							rWidthDie[i] = rWidthDie[i] + Global.ndie_interval[j] * Global.scaled_width;
						}
					}
				}		
			}
		}						
	}
	
	/**
	 * Starts special nI with a random height, a start distance and a random side, marks it moving
	 * and raises bSpecialSpawned. It does not check whether the slot is already moving, so a
	 * repeat call restarts the item at a new spot.
	 */
	public void specialTrue(int nI) {
		
		int j;
		
		Random rand = new Random();
		rHighS[nI] = rand.nextInt(160) * Global.scaled_height;
		rWidthS[nI] = 0;			
		// For specials 0 to 8, a distance from 0 to 399 is drawn nine times and the last draw is
		// kept, raised to 100 if it is lower. Those items therefore appear 100 to 399 scaled units
		// from the left edge; other specials start at 0.
		for (j = 0; j < 9; j++) {
			if (nI >= 0 && nI < 9) {
				int nR = rand.nextInt(400); 
				if (nR < 100)
					nR = 100;
				rWidthS[nI] = nR * Global.scaled_width;
			}
		}
		
		bSpecialMove[nI] = true;
		if (rand.nextInt(160) % 2 == 0)
			bleftS[nI] = true;
		else
			bleftS[nI] = false;
		
		// bSpecialSpawned holds back the exact-time specials in reduceTime until its next decrement
		// clears it.
		bSpecialSpawned = true;
	}
	
	/**
	 * Animates and hit-tests the specials; reduceTime starts them through specialTrue.
	 */
	public void moveSpecial() {
		
		int nTrueNum = 0;
		
		nTimeS++;
		if (nTimeS % 2 == 0) {
			bFirstFrameS = true;
			bSecondFrameS = false;
		}
		else if (nTimeS % 2 == 1) {
			bFirstFrameS = false;
			bSecondFrameS = true;
		}			
		
		for (int i = 0; i < Global.nSpecialNum; i++) {
			if (nTimeS % nSpecialTime[i] == 0) {
				if (!bSpecialMove[i]) {		
					if (i >= 9 && i < 12 && i == 16) {
						nTrueNum++;
						specialTrue(i);
					}
				}
			}	
		}
		
		// Slots 0 to 16 each map to one two-frame list; a moving slot with a higher index would
		// leave special_sp null.
		for (int i = 0; i < Global.nSpecialNum; i++) {
			CCSprite special_sp = null;
			if (bSpecialMove[i]) {
				if (i == 0) {
					if (bFirstFrameS) {
						special1.get(0).setVisible(true);
						special1.get(1).setVisible(false);
						special_sp = special1.get(0);
					}
					if (bSecondFrameS) {
						special1.get(0).setVisible(false);
						special1.get(1).setVisible(true);						
						special_sp = special1.get(1);				
					}					
				}				
				if (i == 1) {
					if (bFirstFrameS) {
						special2.get(0).setVisible(true);
						special2.get(1).setVisible(false);
						special_sp = special2.get(0);
					}
					if (bSecondFrameS) {
						special2.get(0).setVisible(false);
						special2.get(1).setVisible(true);						
						special_sp = special2.get(1);				
					}					
				}
				if (i == 2) {
					if (bFirstFrameS) {
						special3.get(0).setVisible(true);
						special3.get(1).setVisible(false);
						special_sp = special3.get(0);
					}
					if (bSecondFrameS) {
						special3.get(0).setVisible(false);
						special3.get(1).setVisible(true);						
						special_sp = special3.get(1);				
					}					
				}
				if (i == 3) {
					if (bFirstFrameS) {
						special4.get(0).setVisible(true);
						special4.get(1).setVisible(false);
						special_sp = special4.get(0);
					}
					if (bSecondFrameS) {
						special4.get(0).setVisible(false);
						special4.get(1).setVisible(true);						
						special_sp = special4.get(1);				
					}					
				}
				if (i == 4) {
					if (bFirstFrameS) {
						special5.get(0).setVisible(true);
						special5.get(1).setVisible(false);
						special_sp = special5.get(0);
					}
					if (bSecondFrameS) {
						special5.get(0).setVisible(false);
						special5.get(1).setVisible(true);						
						special_sp = special5.get(1);				
					}					
				}
				if (i == 5) {
					if (bFirstFrameS) {
						special6.get(0).setVisible(true);
						special6.get(1).setVisible(false);
						special_sp = special6.get(0);
					}
					if (bSecondFrameS) {
						special6.get(0).setVisible(false);
						special6.get(1).setVisible(true);						
						special_sp = special6.get(1);				
					}					
				}
				if (i == 6) {
					if (bFirstFrameS) {
						special7.get(0).setVisible(true);
						special7.get(1).setVisible(false);
						special_sp = special7.get(0);
					}
					if (bSecondFrameS) {
						special7.get(0).setVisible(false);
						special7.get(1).setVisible(true);						
						special_sp = special7.get(1);				
					}					
				}
				if (i == 7) {
					if (bFirstFrameS) {
						special8.get(0).setVisible(true);
						special8.get(1).setVisible(false);
						special_sp = special8.get(0);
					}
					if (bSecondFrameS) {
						special8.get(0).setVisible(false);
						special8.get(1).setVisible(true);							
						special_sp = special8.get(1);				
					}					
				}
				if (i == 8) {
					if (bFirstFrameS) {
						special9.get(0).setVisible(true);
						special9.get(1).setVisible(false);
						special_sp = special9.get(0);
					}
					if (bSecondFrameS) {
						special9.get(0).setVisible(false);
						special9.get(1).setVisible(true);							
						special_sp = special9.get(1);				
					}					
				}
				if (i == 9) { // heart
					if (bFirstFrameS) {
						special10.get(0).setVisible(true);
						special10.get(1).setVisible(false);
						special_sp = special10.get(0);
					}
					if (bSecondFrameS) {
						special10.get(0).setVisible(false);
						special10.get(1).setVisible(true);							
						special_sp = special10.get(1);				
					}					
				}
				if (i == 10) {
					if (bFirstFrameS) {
						special11.get(0).setVisible(true);
						special11.get(1).setVisible(false);
						special_sp = special11.get(0);
					}
					if (bSecondFrameS) {
						special11.get(0).setVisible(false);
						special11.get(1).setVisible(true);							
						special_sp = special11.get(1);				
					}					
				}
				if (i == 11) {
					if (bFirstFrameS) {
						special12.get(0).setVisible(true);
						special12.get(1).setVisible(false);
						special_sp = special12.get(0);
					}
					if (bSecondFrameS) {
						special12.get(0).setVisible(false);
						special12.get(1).setVisible(true);							
						special_sp = special12.get(1);				
					}					
				}
				if (i == 12) {
					if (bFirstFrameS) {
						special13.get(0).setVisible(true);
						special13.get(1).setVisible(false);
						special_sp = special13.get(0);
					}
					if (bSecondFrameS) {
						special13.get(0).setVisible(false);
						special13.get(1).setVisible(true);							
						special_sp = special13.get(1);				
					}					
				}
				if (i == 13) {
					if (bFirstFrameS) {
						special14.get(0).setVisible(true);
						special14.get(1).setVisible(false);
						special_sp = special14.get(0);
					}
					if (bSecondFrameS) {
						special14.get(0).setVisible(false);
						special14.get(1).setVisible(true);							
						special_sp = special14.get(1);				
					}					
				}
				if (i == 14) {
					if (bFirstFrameS) {
						special15.get(0).setVisible(true);
						special15.get(1).setVisible(false);
						special_sp = special15.get(0);
					}
					if (bSecondFrameS) {
						special15.get(0).setVisible(false);
						special15.get(1).setVisible(true);							
						special_sp = special15.get(1);				
					}					
				}
				if (i == 15) {
					if (bFirstFrameS) {
						special16.get(0).setVisible(true);
						special16.get(1).setVisible(false);
						special_sp = special16.get(0);
					}
					if (bSecondFrameS) {
						special16.get(0).setVisible(false);
						special16.get(1).setVisible(true);							
						special_sp = special16.get(1);				
					}					
				}
				if (i == 16) {
					if (bFirstFrameS) {
						special17.get(0).setVisible(true);
						special17.get(1).setVisible(false);
						special_sp = special17.get(0);
					}
					if (bSecondFrameS) {
						special17.get(0).setVisible(false);
						special17.get(1).setVisible(true);							
						special_sp = special17.get(1);				
					}					
				}
				
				// This is the same hit test as for the fish. A hit also sets bGetNext, which keeps
				// reduceTime from starting specials until a popup tick clears it.
				if (((this.hooknoseSprite.getPosition().x > special_sp.getPosition().x - (special_sp
						.getContentSize().getWidth() / 2)
						* Global.scaled_width && this.hooknoseSprite.getPosition().x < special_sp
						.getPosition().x + (special_sp.getContentSize().getWidth() / 2)
						* Global.scaled_width)) && ((this.hooknoseSprite.getPosition().y > special_sp
								.getPosition().y - (special_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height && this.hooknoseSprite.getPosition().y < special_sp
								.getPosition().y + (special_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height) && !touching)) {

					bspecialget[i] = true;
					bGetNext = true;
				}

				movingSpecial(special_sp, rHighS[i], i, rWidthS[i], bleftS[i], bspecialget[i]);								
			
				// Only specials 9 and up travel, reading nSpecial_interval shifted by 9, so slot 9
				// reads entry 0. Specials 0 to 8 keep their x.
				for (int j = 0; j < Global.nSpecialNum; j++) {
					if (i == j) {
						if (i >= 9) {
							if (!bspecialget[i]) {
								rWidthS[i] = rWidthS[i] + Global.nSpecial_interval[j - 9] * Global.scaled_width;
							}
						}
					}
				}				
			}
		}
	}
	
	/**
	 * Follows the same flow as moveFish for the other items, but they never turn back.
	 */
	public void moveOther() {

		nTimeOther++;
		if (nTimeOther % 2 == 0) {
			bFirstFrameOther = true;
			bSecondFrameOther = false;
		}
		else if (nTimeOther % 2 == 1) {
			bFirstFrameOther = false;
			bSecondFrameOther = true;
		}			
		
		for (int i = 0; i < Global.nOtherNum; i++) {
			if (nTimeOther % nOtherTime[i] == 0) {
				if (!bOtherMove[i]) {
					Random rand = new Random();
					rHighOther[i] = rand.nextInt(160) * Global.scaled_height;
					rWidthOther[i] = 0;
					bOtherMove[i] = true;
					if (rand.nextInt(160) % 2 == 0)
						bleftOther[i] = true;
					else
						bleftOther[i] = false;
				}
			}
		}
		
		for (int i = 0; i < Global.nOtherNum; i++) {
			CCSprite other_sp = null;
			if (bOtherMove[i]) {
				if (i == 0) {
					if (bFirstFrameOther) {
						other1.get(0).setVisible(true);
						other1.get(1).setVisible(false);
						other_sp = other1.get(0);
					}
					if (bSecondFrameOther) {
						other1.get(0).setVisible(false);
						other1.get(1).setVisible(true);						
						other_sp = other1.get(1);				
					}					
				}				
				if (i == 1) {
					if (bFirstFrameOther) {
						other2.get(0).setVisible(true);
						other2.get(1).setVisible(false);
						other_sp = other2.get(0);
					}
					if (bSecondFrameOther) {
						other2.get(0).setVisible(false);
						other2.get(1).setVisible(true);						
						other_sp = other2.get(1);				
					}					
				}
				if (i == 2) {
					if (bFirstFrameOther) {
						other3.get(0).setVisible(true);
						other3.get(1).setVisible(false);
						other_sp = other3.get(0);
					}
					if (bSecondFrameOther) {
						other3.get(0).setVisible(false);
						other3.get(1).setVisible(true);						
						other_sp = other3.get(1);				
					}					
				}
				if (i == 3) {
					if (bFirstFrameOther) {
						other4.get(0).setVisible(true);
						other4.get(1).setVisible(false);
						other_sp = other4.get(0);
					}
					if (bSecondFrameOther) {
						other4.get(0).setVisible(false);
						other4.get(1).setVisible(true);						
						other_sp = other4.get(1);				
					}					
				}
				if (i == 4) {
					if (bFirstFrameOther) {
						other5.get(0).setVisible(true);
						other5.get(1).setVisible(false);
						other_sp = other5.get(0);
					}
					if (bSecondFrameOther) {
						other5.get(0).setVisible(false);
						other5.get(1).setVisible(true);						
						other_sp = other5.get(1);				
					}					
				}
				if (i == 5) {
					if (bFirstFrameOther) {
						other6.get(0).setVisible(true);
						other6.get(1).setVisible(false);
						other_sp = other6.get(0);
					}
					if (bSecondFrameOther) {
						other6.get(0).setVisible(false);
						other6.get(1).setVisible(true);						
						other_sp = other6.get(1);				
					}					
				}
				if (i == 6) {
					if (bFirstFrameOther) {
						other7.get(0).setVisible(true);
						other7.get(1).setVisible(false);
						other_sp = other7.get(0);
					}
					if (bSecondFrameOther) {
						other7.get(0).setVisible(false);
						other7.get(1).setVisible(true);						
						other_sp = other7.get(1);				
					}					
				}
				if (i == 7) {
					if (bFirstFrameOther) {
						other8.get(0).setVisible(true);
						other8.get(1).setVisible(false);
						other_sp = other8.get(0);
					}
					if (bSecondFrameOther) {
						other8.get(0).setVisible(false);
						other8.get(1).setVisible(true);						
						other_sp = other8.get(1);				
					}					
				}
				if (i == 8) {
					if (bFirstFrameOther) {
						other9.get(0).setVisible(true);
						other9.get(1).setVisible(false);
						other_sp = other9.get(0);
					}
					if (bSecondFrameOther) {
						other9.get(0).setVisible(false);
						other9.get(1).setVisible(true);						
						other_sp = other9.get(1);				
					}					
				}
								
				// The last condition excludes other slot 5, so that item passes through the hook
				// without being caught.
				if (((this.hooknoseSprite.getPosition().x > other_sp.getPosition().x - (other_sp
						.getContentSize().getWidth() / 2)
						* Global.scaled_width && this.hooknoseSprite.getPosition().x < other_sp
						.getPosition().x + (other_sp.getContentSize().getWidth() / 2)
						* Global.scaled_width)) && ((this.hooknoseSprite.getPosition().y > other_sp
								.getPosition().y - (other_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height && this.hooknoseSprite.getPosition().y < other_sp
								.getPosition().y + (other_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height) && !touching) && (i != 5)) {

					botherget[i] = true;
					bGetNext = true;
				}

				movingOther(other_sp, rHighOther[i], i, rWidthOther[i], bleftOther[i], botherget[i]);								
			
				// As with the die items, a free item advances by its interval and a hooked one
				// stops.
				for (int j = 0; j < Global.nOtherNum; j++) {
					if (i == j) {
						if (!botherget[i]) {
							rWidthOther[i] = rWidthOther[i] + Global.nother_interval[j] * Global.scaled_width;
						}
					}
				}				
			}
		}		
	}
	
	/**
	 * Animates, spawns and hit-tests the fish. movingFish places each one, then this method
	 * advances its distance and sets which way it faces.
	 */
	public void moveFish() {

		nTime++;
		if (nTime % 2 == 0) {
			bFirstFrame = true;
			bSecondFrame = false;
		}
		else if (nTime % 2 == 1) {
			bFirstFrame = false;
			bSecondFrame = true;
		}			
		
		for (int i = 0; i < Global.nFishNum; i++) {
			if (nTime % nFishTime[i] == 0) {
				if (!bFishMove[i]) {
					// randL is a separate generator used only to choose the side.
					Random rand = new Random();
					Random randL = new Random();					
					rHigh[i] = rand.nextInt(160) * Global.scaled_height;
					rWidth[i] = 0;
					bFishMove[i] = true;
					if (randL.nextInt(160) % 2 == 0)
						bleft[i] = true;
					else
						bleft[i] = false;
				}
			}
		}
		
		for (int i = 0; i < Global.nFishNum; i++) {
			CCSprite fish_sp = null;
			if (bFishMove[i]) {
				if (i == 0) {
					if (bFirstFrame) {
						fish1.get(0).setVisible(true);
						fish1.get(1).setVisible(false);
						fish_sp = fish1.get(0);
					}
					if (bSecondFrame) {
						fish1.get(0).setVisible(false);
						fish1.get(1).setVisible(true);						
						fish_sp = fish1.get(1);				
					}					
				}				
				if (i == 1) {
					if (bFirstFrame) {
						fish2.get(0).setVisible(true);
						fish2.get(1).setVisible(false);
						fish_sp = fish2.get(0);
					}
					if (bSecondFrame) {
						fish2.get(0).setVisible(false);
						fish2.get(1).setVisible(true);						
						fish_sp = fish2.get(1);				
					}					
				}
				if (i == 2) {
					if (bFirstFrame) {
						fish3.get(0).setVisible(true);
						fish3.get(1).setVisible(false);
						fish_sp = fish3.get(0);
					}
					if (bSecondFrame) {
						fish3.get(0).setVisible(false);
						fish3.get(1).setVisible(true);						
						fish_sp = fish3.get(1);				
					}					
				}
				if (i == 3) {
					if (bFirstFrame) {
						fish4.get(0).setVisible(true);
						fish4.get(1).setVisible(false);
						fish_sp = fish4.get(0);
					}
					if (bSecondFrame) {
						fish4.get(0).setVisible(false);
						fish4.get(1).setVisible(true);						
						fish_sp = fish4.get(1);				
					}					
				}
				if (i == 4) {
					if (bFirstFrame) {
						fish5.get(0).setVisible(true);
						fish5.get(1).setVisible(false);
						fish_sp = fish5.get(0);
					}
					if (bSecondFrame) {
						fish5.get(0).setVisible(false);
						fish5.get(1).setVisible(true);						
						fish_sp = fish5.get(1);				
					}					
				}
				if (i == 5) {
					if (bFirstFrame) {
						fish6.get(0).setVisible(true);
						fish6.get(1).setVisible(false);
						fish_sp = fish6.get(0);
					}
					if (bSecondFrame) {
						fish6.get(0).setVisible(false);
						fish6.get(1).setVisible(true);						
						fish_sp = fish6.get(1);				
					}					
				}
				
				if (((this.hooknoseSprite.getPosition().x > fish_sp.getPosition().x - (fish_sp
						.getContentSize().getWidth() / 2)
						* Global.scaled_width && this.hooknoseSprite.getPosition().x < fish_sp
						.getPosition().x + (fish_sp.getContentSize().getWidth() / 2)
						* Global.scaled_width)) && ((this.hooknoseSprite.getPosition().y > fish_sp
								.getPosition().y - (fish_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height && this.hooknoseSprite.getPosition().y < fish_sp
								.getPosition().y + (fish_sp.getContentSize().getHeight() / 2)
								* Global.scaled_height) && !touching)) {

					bfishget[i] = true;
					bGetNext = true;
				}

				movingFish(fish_sp, rHigh[i], i, rWidth[i], bleft[i], bfishget[i]);								
			
				// A fish from the left faces unflipped on the way in and flipped on the way back;
				// a fish from the right is the mirror of that.
				for (int j = 0; j < Global.nFishNum; j++) {
					if (i == j) {
						if (!bfishget[i]) {
							if (bComeBack[i]) {
								// While turning back the distance shrinks, moving x back toward
								// the side the fish entered from.
								rWidth[i] = rWidth[i] - Global.nfish_interval[j] * Global.scaled_width;
								if (bleft[i])
									fish_sp.setFlipX(true);
								else
									fish_sp.setFlipX(false);
							}
							else {
								rWidth[i] = rWidth[i] + Global.nfish_interval[j] * Global.scaled_width;
								if (bleft[i])
									fish_sp.setFlipX(false);
								else
									fish_sp.setFlipX(true);
							}
						}
						else if (bfishget[i]) {
							// A hooked fish hangs at ±90 degrees. movingFish resets rotation to 0
							// at the start of each call, so the angle set here, after that call,
							// is the one drawn.
							if (bComeBack[i]) {
								if (bleft[i]) {
									fish_sp.setFlipX(true);
									fish_sp.setRotation(90);
								}
								else {
									fish_sp.setFlipX(false);
									fish_sp.setRotation(-90);
								}
							}
							else {
								if (bleft[i]) {
									fish_sp.setFlipX(false);
									fish_sp.setRotation(-90);
								}
								else {
									fish_sp.setFlipX(true);
									fish_sp.setRotation(90);
								}
							}							
						}						
					}
				}				
			}
		}		
	}

	/**
	 * Places one fish for this tick from copies of its slot values, and frees the slot when the
	 * fish leaves the screen or reaches the surface on the hook.
	 */
	public void movingFish(CCSprite fish_sprite, float rH, int nInd, float rW, boolean bFromLeft, boolean bget) {
		
		CGSize s = CCDirector.sharedDirector().winSize();			
		
		if (bget) {
			fish_sprite.setRotation(0);
			// A hooked fish is drawn on the hook. At the surface, where rHookStep is 0 after
			// drawPlay's clamp, the slot is freed and the sprite hidden.
			fish_sprite.setPosition(hooknoseSprite.getPosition().x, hooknoseSprite.getPosition().y);
			if (rHookStep >= 0) {							
				bFishMove[nInd] = false;
				rWidth[nInd] = 0;
				bleft[nInd] = false;
				fish_sprite.setPosition(0, 0);
				fish_sprite.setVisible(false);
				bComeBack[nInd] = false;
				fish_sprite.setRotation(0);
			}
		}		
		else if (!bget) {
			fish_sprite.setRotation(0);
			if (bFromLeft) {
				// turn back when close to the line while the hook is down
				if (fish_sprite.getPosition().x > fishlineSprite.getPosition().x - Global.scaled_width * 100 && !bComeBack[nInd]) {
					if (hooknoseSprite.getPosition().y <= 200 * Global.scaled_height) {
						if (waitTime > 30)
							bComeBack[nInd] = true;
					}	
				}
				
				// x = -100 scaled + distance, so distance 0 places the fish 100 units left of the
				// screen.
				fish_sprite.setPosition(Global.scaled_width * -100 + rW, rH);
				fish_sprite.setVisible(true);
				// The fish leaves 60 units past the right edge going forward, or 100 units past
				// the left edge going back. Either way the slot is freed for its next spawn.
				if (fish_sprite.getPosition().x > s.width + 60 * Global.scaled_width && bFishMove[nInd] && !bComeBack[nInd]) {
					bFishMove[nInd] = false;
					rWidth[nInd] = 0;
					bleft[nInd] = false;
					fish_sprite.setPosition(0, 0);
					fish_sprite.setVisible(false);
					bComeBack[nInd] = false;
				}
				else if (fish_sprite.getPosition().x < Global.scaled_width * -100 && bFishMove[nInd] && bComeBack[nInd]) {
					bFishMove[nInd] = false;
					rWidth[nInd] = 0;
					bleft[nInd] = false;
					fish_sprite.setPosition(0, 0);
					fish_sprite.setVisible(false);
					bComeBack[nInd] = false;
				}
			}
			else if (!bFromLeft) {
				// From the right, the same turn rule applies mirrored, without the waitTime check.
				if (fish_sprite.getPosition().x < fishlineSprite.getPosition().x + Global.scaled_width * 100 && !bComeBack[nInd]) {					
					if (hooknoseSprite.getPosition().y <= 200 * Global.scaled_height)					
						bComeBack[nInd] = true;
				}
				
				// Mirrored placement: x = width + 100 scaled - distance.
				fish_sprite.setPosition(s.width + Global.scaled_width * 100 - rW, rH);
				fish_sprite.setVisible(true);

				if (fish_sprite.getPosition().x < Global.scaled_width * -100 && bFishMove[nInd] && !bComeBack[nInd]) {
					bFishMove[nInd] = false;
					rWidth[nInd] = 0;
					fish_sprite.setPosition(0, 0);
					fish_sprite.setVisible(false);
					bComeBack[nInd] = false;
					fish_sprite.setRotation(0);
				}
				else if (fish_sprite.getPosition().x > s.width + Global.scaled_width * 100 && bFishMove[nInd] && bComeBack[nInd]) {
					bFishMove[nInd] = false;
					rWidth[nInd] = 0;
					fish_sprite.setPosition(0, 0);
					fish_sprite.setVisible(false);
					bComeBack[nInd] = false;
					fish_sprite.setRotation(0);
				}
			}
		}
		
	}
	
	/**
	 * Works like movingFish without turning back. Hooked items ride 15 scaled units above the hook
	 * and are freed at the surface. Free ones enter 100 units outside one edge and are freed 100
	 * units past the other, flipped when they move left.
	 */
	public void movingOther(CCSprite other_sprite, float rH, int nInd, float rW, boolean bFromLeft, boolean bget) {
		
		CGSize s = CCDirector.sharedDirector().winSize();
		
		if (bget) {
			other_sprite.setPosition(hooknoseSprite.getPosition().x, hooknoseSprite.getPosition().y + 15 *Global.scaled_height);
			
			if (rHookStep >= 0) {
				bOtherMove[nInd] = false;
				rWidthOther[nInd] = 0;
				bleftOther[nInd] = false;
				other_sprite.setPosition(0, 0);
				other_sprite.setVisible(false);
			}
		}
		else if (!bget) {
			if (bFromLeft) {
				other_sprite.setPosition(Global.scaled_width * -100 + rW, rH);
				other_sprite.setFlipX(false);
				other_sprite.setVisible(true);
				if (other_sprite.getPosition().x > s.width + Global.scaled_width * 100 && bOtherMove[nInd]) {
					bOtherMove[nInd] = false;
					rWidthOther[nInd] = 0;
					bleftOther[nInd] = false;
					other_sprite.setPosition(0, 0);
					other_sprite.setVisible(false);
				}
			}	
			else if (!bFromLeft) {
				other_sprite.setPosition(s.width + Global.scaled_width * 100 - rW, rH);
				other_sprite.setFlipX(true);
				other_sprite.setVisible(true);

				if (other_sprite.getPosition().x < Global.scaled_width * -100 && bOtherMove[nInd]) {
					bOtherMove[nInd] = false;
					rWidthOther[nInd] = 0;
					other_sprite.setPosition(0, 0);
					other_sprite.setVisible(false);
				}
			}
		}
		
	}
	
	/**
	 * Same as movingOther, except that a hooked item sits exactly on the hook point.
	 */
	public void movingDie(CCSprite die_sprite, float rH, int nInd, float rW, boolean bFromLeft, boolean bget) {

		CGSize s = CCDirector.sharedDirector().winSize();
		
		if (bget) {
			die_sprite.setPosition(hooknoseSprite.getPosition().x, hooknoseSprite.getPosition().y);
			
			if (rHookStep >= 0) {
				bDieMove[nInd] = false;
				rWidthDie[nInd] = 0;
				bleftDie[nInd] = false;
				die_sprite.setPosition(0, 0);
				die_sprite.setVisible(false);
			}
		}
		else if (!bget) {
			if (bFromLeft) {
				die_sprite.setPosition(Global.scaled_width * -100 + rW, rH);
				die_sprite.setFlipX(false);
				die_sprite.setVisible(true);
				if (die_sprite.getPosition().x > s.width + Global.scaled_width * 100 && bDieMove[nInd]) {
					bDieMove[nInd] = false;
					rWidthDie[nInd] = 0;
					bleftDie[nInd] = false;
					die_sprite.setPosition(0, 0);
					die_sprite.setVisible(false);
				}
			}	
			else if (!bFromLeft) {
				die_sprite.setPosition(s.width + Global.scaled_width * 100 - rW, rH);
				die_sprite.setFlipX(true);
				die_sprite.setVisible(true);

				if (die_sprite.getPosition().x < Global.scaled_width * -100 && bDieMove[nInd]) {
					bDieMove[nInd] = false;
					rWidthDie[nInd] = 0;
					die_sprite.setPosition(0, 0);
					die_sprite.setVisible(false);
				}
			}
		}		
	}
	
	public void movingSpecial(CCSprite special_sprite, float rH, int nInd, float rW, boolean bFromLeft, boolean bget) {

		CGSize s = CCDirector.sharedDirector().winSize();
		
		if (bget) {
			special_sprite.setRotation(0);
			special_sprite.setPosition(hooknoseSprite.getPosition().x, hooknoseSprite.getPosition().y + 15 *Global.scaled_height);
			
			// Stationary specials 0 to 8 are freed at the surface, and their wait counter is
			// reset.
			if (nInd >= 0 && nInd < 9) {
				if (rHookStep >= 0) {
					bSpecialMove[nInd] = false;
					rWidthS[nInd] = 0;
					bleftS[nInd] = false;
					special_sprite.setPosition(0, 0);
					special_sprite.setVisible(false);
					nSpecialWait[nInd] = 0;
				}
			}
			else if (nInd == 10 || nInd == 11 || nInd == 12) {
				if (bFromLeft)
					special_sprite.setRotation(-90);
				else if (!bFromLeft)
					special_sprite.setRotation(90);
				
				if (rHookStep == 0) {
					bSpecialMove[nInd] = false;
					rWidthS[nInd] = 0;
					bleftS[nInd] = false;	
					special_sprite.setPosition(0, 0);
					special_sprite.setVisible(false);
					special_sprite.setRotation(0);
				}
			}
			else {
				special_sprite.setRotation(0);
				if (rHookStep == 0) {
					bSpecialMove[nInd] = false;
					rWidthS[nInd] = 0;
					bleftS[nInd] = false;
					special_sprite.setPosition(0, 0);
					special_sprite.setVisible(false);
				}				
			}
		}
		else if (!bget) {			
			special_sprite.setRotation(0);
			if (bFromLeft) {
				if (nInd >= 0 && nInd < 9) {
					// stationary specials vanish after a fixed number of frames
					nSpecialWait[nInd]++;
					special_sprite.setPosition(rW, rH);
					special_sprite.setFlipX(false);
					special_sprite.setVisible(true);
					if (nSpecialWait[nInd] == 20) {
						bSpecialMove[nInd] = false;
						rWidthS[nInd] = 0;
						bleftS[nInd] = false;
						special_sprite.setPosition(0, 0);
						special_sprite.setVisible(false);
						nSpecialWait[nInd] = 0;
					}
				}
				else {
					// Travelling specials enter and leave like the other items, 100 scaled units
					// outside each edge.
					special_sprite.setPosition(Global.scaled_width * -100 + rW, rH);
					special_sprite.setFlipX(false);
					special_sprite.setVisible(true);
					if (special_sprite.getPosition().x > s.width + 100 * Global.scaled_width && bSpecialMove[nInd]) {
						bSpecialMove[nInd] = false;
						rWidthS[nInd] = 0;
						bleftS[nInd] = false;
						special_sprite.setPosition(0, 0);
						special_sprite.setVisible(false);
					}
				}
			}	
			else if (!bFromLeft) {
				if (nInd >= 0 && nInd < 9) {
					nSpecialWait[nInd]++;
					special_sprite.setPosition(rW, rH);
					special_sprite.setFlipX(false);
					special_sprite.setVisible(true);
					if (nSpecialWait[nInd] == 20) {
						bSpecialMove[nInd] = false;
						rWidthS[nInd] = 0;
						bleftS[nInd] = false;
						special_sprite.setPosition(0, 0);
						special_sprite.setVisible(false);
						nSpecialWait[nInd] = 0;
					}
				}
				else {
					special_sprite.setPosition(s.width + 100 * Global.scaled_width - rW, rH);
					special_sprite.setFlipX(true);
					special_sprite.setVisible(true);
					
					if (special_sprite.getPosition().x < Global.scaled_width * -100 && bSpecialMove[nInd]) {
						bSpecialMove[nInd] = false;
						rWidthS[nInd] = 0;
						special_sprite.setPosition(0, 0);
						special_sprite.setVisible(false);
					}					
				}
			}
		}		
	}
	
	/**
	 * Runs the round clock, ends the round, and starts specials at set clock values.
	 */
	public void reduceTime(float dt) {
	
		// The decrement is keyed to nTime, which moveFish advances once per drawPlay tick, not to
		// this timer's own calls. Clearing bSpecialSpawned here lets the exact-time specials below
		// fire again.
		if (nTime % 3 == 0) {			
			this.fishinglevel.time_value--;
			bSpecialSpawned = false;
		}

		// The clock stops at 0, and the water loop stops with it.
		if (this.fishinglevel.time_value <= 0) {
			this.fishinglevel.time_value = 0;
			if (g_water.isLooping())
				g_water.stop();
		}

		this.fishinglevel.setTimeValue(this.fishinglevel.time_value);
		// The round ends when time reaches 0 or lives run out. Score, level and target are written
		// back to Global before the scene is replaced, because GameOver and the menu read them
		// there.
		if (this.fishinglevel.time_value == 0
				|| this.fishinglevel.lives_value <= 0) {
			Global.nScoreTotal = this.fishinglevel.score_value;
			Global.nLevel = this.fishinglevel.level_value;
			Global.nTargetValue = FishingLevel.target_value;
			if (g_water.isLooping())
				g_water.stop();
			// The one-shot players belong to this layer and are released before the scene switch.
			g_catch.release();
			g_combo.release();
			g_lifeover.release();
			g_shijian.release();

			// A new scene holding a GameOver layer replaces this one.
			CCScene scene = CCScene.node_2();
			GameOver over = new GameOver();
			scene.addChild(over);
			CCDirector.sharedDirector().replaceScene(scene);
		}

		// timed appearances of the special items
		for (int i = 0; i < Global.nSpecialNum; i++) {
			// Specials start only while no catch is waiting for its popup. At clock 240, special 3
			// starts and raises bSpecialSpawned, so special 9, also due at 240, is skipped on that
			// call, while special 10 still starts because 240 is a multiple of 40. At 210, special
			// 4 starts, and so do 12 and 16, which ignore the flag.
			if (bGetNext == false) {							
				// The fixed-time specials need !bSpecialSpawned. specialTrue sets bSpecialSpawned, so a
				// special does not restart on each call while the time value stays the same.
				// Specials 10, 11, 12 and 16 skip that check and fire on every call while the time is
				// a multiple of 40, 110, 70 or 210.
				if (i == 0 && this.fishinglevel.timeValue() == 260 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 1 && this.fishinglevel.timeValue() == 300 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 2 && this.fishinglevel.timeValue() == 270 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 3 && this.fishinglevel.timeValue() == 240 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 4 && this.fishinglevel.timeValue() == 210 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 5 && this.fishinglevel.timeValue() == 180 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 6 && this.fishinglevel.timeValue() == 150 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 7 && this.fishinglevel.timeValue() == 120 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 8 && this.fishinglevel.timeValue() == 90 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 13 && this.fishinglevel.timeValue() == 100 && !bSpecialSpawned)
					specialTrue(i);
				
				if (i == 14 && this.fishinglevel.timeValue() == 20 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 15 && this.fishinglevel.timeValue() == 50 && !bSpecialSpawned)
					specialTrue(i);
				if (i == 9 && (this.fishinglevel.timeValue() == 70 
						|| this.fishinglevel.timeValue() == 170 
						|| this.fishinglevel.timeValue() == 240) && !bSpecialSpawned)
					specialTrue(i);
				
				if (i == 10 && (this.fishinglevel.timeValue() % 40 == 0))
					specialTrue(i);
				if (i == 11 && (this.fishinglevel.timeValue() % 110 == 0))
					specialTrue(i);
				if (i == 12 && (this.fishinglevel.timeValue() % 70 == 0 ))
					specialTrue(i);				
				if (i == 16 && (this.fishinglevel.timeValue() % 210 == 0))
					specialTrue(i);				
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// convert the touch position to OpenGL coordinates
		CGPoint currentPos = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// The touch x becomes the base for the drag distances measured in ccTouchesMoved.
		prevPos = currentPos.x;

		// A new cast starts only when no popup is running. bTallyPending arms the surface tally and
		// is withheld while a popup is still showing.
		if (rSpriteY == 0)
			touching = true;
		
		// A touch during a popup neither lowers the hook nor arms a tally, because bSprite is set
		// whenever rSpriteY is above 0 between ticks.
		bTallyPending = true;
		if (bSprite) {
			bTallyPending = false;
		}

		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Adds only the movement since the last event: a touch at x 100 dragged to 130 adds 30 to
		// touchX, and drawhook then draws the boat 30 units right of the centre.
		touchX = touchX + touchPoint.x - prevPos;
		prevPos = touchPoint.x;
		bMove = true;

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Lifting the finger starts the rise on the next drawPlay tick, and from then on the hit
		// tests can catch items.
		touching = false;
		bMove = false;
		return true;
	}
}
