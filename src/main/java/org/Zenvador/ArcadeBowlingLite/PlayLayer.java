/*
 * Runs one round of an arcade ball-rolling game on a cocos2d layer. It builds the playfield
 * sprites and plays a timed intro of cage lights, neon frames and a GO banner. It then feeds eight
 * balls one at a time into the lane, turns each touch swipe into a target hole and adds up points
 * as balls drop in. At the end it blinks a game-over banner, saves a top-ten score table to
 * SharedPreferences and switches to ScoreLayer. Control passes between scheduled callbacks:
 * effectCage hands off to effectSet, which starts setWaitingBalls and effectGo, and ccTouchesEnded
 * throws a ball and starts changeDir, which watches ball states and schedules the game-over
 * effects. m_BallNum and spWaitBalls are shared by all of them, and the lane ball is addressed as
 * spWaitBalls[BALL_NUM - m_BallNum].
 */
package org.Zenvador.ArcadeBowlingLite;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Coordinates throughout are written in base layout units and multiplied by Global.scaled_width
 * and Global.scaled_height to fit the screen.
 */
public class PlayLayer extends CCLayer
{
	// 볼 개수
    private final int BALL_NUM = 8;
	// 현재 게임에 사용할 볼 개수
	private int m_BallNum;
	// 대기중인 공의 스프라이트
	private Ball spWaitBalls[];
	
	// 스코어 숫자 이미지들
	private CCSprite sp100[];
	/**
	 * sp100 and sp10 each hold one sprite per digit 0..9 for the hundreds and tens places;
	 * changeDir hides the old digit and shows the new one, so at most one per array is visible.
	 */
	private CCSprite sp10[];
	/**
	 * Units digit, always showing 0: every score step in changeDir is a multiple of 10, so the
	 * last digit never changes.
	 */
	private CCSprite sp1;

	// 이펙트 "PLAYER" 이미지들
	private CCSprite emd[];
	/**
	 * While true, effectEMD keeps cycling the neon frames; setting it false makes effectEMD stop
	 * itself on its next tick and set it back to true.
	 */
	private boolean fbEMD;
	/**
	 * Index of the next neon frame to show, 0..EMD_NUM.
	 */
	private int emdNum = 0;
	private final int EMD_NUM = 6;
	/**
	 * Tick period in seconds for the cage, neon, set, GO and game-over effects.
	 */
	private final float EFFECT_INTERVAL = 0.1f;

	// 케이지 조명 이펙트
	private CCSprite cage[];
	/**
	 * Step counter of the cage sweep; 20 steps, four passes over five lights, run before blinking
	 * starts.
	 */
	private int cageNum = 0;
	/**
	 * Counts blink half-cycles: even values turn all lights on, odd values turn them off, eight in
	 * all.
	 */
	private int cageRepeat = 0;
	private final int CAGE_NUM = 5;
	
	// 이펙트 "GO"
	private CCSprite go[];
	/**
	 * Frame index shared by effectSet, which plays frames 0..11, and effectGo, which plays frames
	 * 12..17.
	 */
	private int goNum = 0;
	private final int GO_NUM = 18;
	/**
	 * About 1/30 s; the rate of the ball feeder, the throw watcher and Ball.moveBall.
	 */
	private final float GO_INTERVAL = 0.033333335f;
	/**
	 * First frame of the GO part; effectGo sets goNum back to this value when it finishes.
	 */
	private final int GO_IDX = 12; 
	/**
	 * True only during the intro; effectCage uses it to choose between starting effectSet and
	 * ending the neon effect.
	 */
	private boolean fbEffectStart;
	
	// 볼 개수 표시 숫자 이미지
	private CCSprite spBallNum[];
	
	// 터치한 정보를 저장하기 위해 
	private final int MAX_TOUCH = 10;
	/**
	 * Set when a touch started on the lane ball; only then do move events record points and a
	 * release throw the ball.
	 */
	private boolean m_bBallTouch;
	/**
	 * Swipe points in GL coordinates, the first at index 0; m_nTouchNum gives how many are valid.
	 */
	private CGPoint m_arrayTouch[];
	private int m_nTouchNum;
	
	/**
	 * Decides in effectGameOver whether the score is saved before leaving.
	 */
	private boolean fbGameFirst;
	// 게임오버 관련 이미지 및 변수 
	private CCSprite spGameOver;
	/**
	 * Blink tick count for the game-over banner; effectGameOver leaves once it passes 27.
	 */
	private int gameoverNum;
	/**
	 * Set by changeDir when the round ends; effectGameOver only changes scene when it is true.
	 */
	private boolean fbGameOver;
	/**
	 * Ticks of changeDir on which the end-of-round condition held; 20 are needed.
	 */
	private int nGameOverNum;
	/**
	 * Wait ticks counted by setWaitingBalls before releasing a stacked ball into the lane;
	 * effectSet seeds it with 7 so the first ball goes out after one wait tick.
	 */
	private int nTimeNum;
	
	// 스코어 계산 및 점수 이미지
	private int g_nScore;
	/**
	 * Flashes the value of the last shot; changeDir swaps its texture from texScore.
	 */
	private CCSprite spScore;
	private CCSprite spPoints;
	/**
	 * spGreat and spShot are the two parts of the banner for 100-point shots, slid left by
	 * changeDir and doneAction2 and put back by doneAction.
	 */
	private CCSprite spGreat;
	private CCSprite spShot;
	/**
	 * Index 0 holds the 100 image and indices 1..5 the 10..50 images, so texScore[n] for n from 1
	 * to 5 shows n * 10.
	 */
	private CCTexture2D texScore[];
	
	// 스코어 정보 저장
	private int m_nPlayerCount;
	/**
	 * Top-ten table, highest first, loaded by loadScoreInfo and updated by saveScoreInfo;
	 * m_nPlayerCount says how many entries are in use.
	 */
	private int m_nScore[];
	
	/**
	 * Builds the scene in a fixed order: background at z 0, hole masks, score sprites, effects,
	 * game state, stored scores, then the first waiting ball. initGame must fill
	 * Global.m_arrayBallImages before the Ball is made from it. The neon and cage effects start at
	 * once, and the cage effect later starts the GO sequence that feeds the balls.
	 */
	public PlayLayer()
	{
		// Without this the layer would not get the ccTouches callbacks used for swiping.
		isTouchEnabled_ = true;
		
		CCSprite sp = CCSprite.sprite("bowling/gfx/skeeBall_iphone_dark.png");
        sp.setPosition(160 * Global.scaled_width,240 * Global.scaled_height);
		sp.setScaleX(Global.scaled_width);
		sp.setScaleY(Global.scaled_height);
		this.addChild(sp, 0);
		
		// 이미지 로드
		loadMaskImg();
		
		loadScoreImg();
		
		loadEffectImg();
		
		initGame();
		
		// 스코어 정보 로드
		m_nScore = new int[10];
		loadScoreInfo();		
		
		// 대기중 공 정보 초기화
		spWaitBalls = new Ball[BALL_NUM];
		// Only the first ball is created here; setWaitingBalls creates each next one as the ball
		// before it slides down the stack.
		spWaitBalls[0] = new Ball(Global.m_arrayBallImages.get(0));
		spWaitBalls[0].setPosition(294 * Global.scaled_width,128 * Global.scaled_height);
		// Hidden until setWaitingBalls moves it and makes it visible.
		spWaitBalls[0].setVisible(false);
		spWaitBalls[0].setScaleX(Global.scaled_width);
		spWaitBalls[0].setScaleY(Global.scaled_width);
		this.addChild(spWaitBalls[0], 10);
		
		this.schedule("effectEMD", EFFECT_INTERVAL);   // EMD 네온 이펙트
		this.schedule("effectCage", EFFECT_INTERVAL);  // 케이지 조명 이펙트

		// 사운드 처리
		Global.soundSongLoop.start();
		Global.soundSongLoop.setLooping(true);	
	}
	
	// 게임 초기화
	private void initGame()
	{
		// The test below reads g_nScore before it is zeroed; on the constructor's call it still
		// holds the field default 0, so fbGameFirst becomes true.
		fbGameOver = false;
		
		// 게임 최초 시작인지 저장
		if(g_nScore == 0) {
			fbGameFirst = true;
		} else {
			fbGameFirst = false;
		}
		// 스코어를 0으로
		g_nScore = 0;
		
		fbEMD = true;
		fbEffectStart = true;
		m_bBallTouch = false;
		// Holds MAX_TOUCH points; ccTouchesMoved stops recording when it is full.
		m_arrayTouch = new CGPoint[MAX_TOUCH];
		
		// Textures are added in order so that index k is laserBall k; setWaitingBalls steps a ball
		// through indices 1..7 as it rolls down the stack and back to 0 in the lane.
		Global.m_arrayBallImages = new ArrayList<CCTexture2D>();
		// 8가지 모양의 공을 저장해 놓는다 
		for (int i = 0; i < BALL_NUM; i++)
		{
            String pszImageName = String.format("bowling/gfx/laserBall%d.png" , i);
            CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(pszImageName);
            Global.m_arrayBallImages.add(tex);
		}

		// 스코어 이미지 초기화 
		texScore = new CCTexture2D[6];
		
		// 100 이미지 초기화
		texScore[0] = CCTextureCache.sharedTextureCache().addImage("bowling/gfx/100.png");
		
		// 나머지 스코어 이미지 초기화 
		for(int i = 1 ; i < 6 ; i++)
		{
            // With i from 1 to 5 this loads 10.png through 50.png; for example i = 3 gives 30.png.
            String pszImageName = String.format("bowling/gfx/%d.png" , i * 10);
            texScore[i] = CCTextureCache.sharedTextureCache().addImage(pszImageName);
		}
		
		// 스코어 이미지 
		spScore = CCSprite.sprite("bowling/gfx/100.png");
		spScore.setPosition(15 * Global.scaled_width,455 * Global.scaled_height);
		spScore.setScaleX(Global.scaled_width);
		spScore.setScaleY(Global.scaled_height);
		this.addChild(spScore, 10);
	}
	
	// 이미지 로드
	private void loadMaskImg()
	{
		// Hole overlays are stored in Global, where other classes can reach them. At z 2 they sit
		// over balls that changeDir moves to z 1 once rolling, and under the lane ball at z 13.
		Global.b_10Sprite = CCSprite.sprite("bowling/gfx/10_bottom.png");
		Global.b_10Sprite.setPosition(158 * Global.scaled_width,255 * Global.scaled_height);
		Global.b_10Sprite.setScaleX(Global.scaled_width);
		Global.b_10Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.b_10Sprite, 2);
		
		Global.b_20Sprite = CCSprite.sprite("bowling/gfx/20_bottom.png");
		Global.b_20Sprite.setPosition(158.5f * Global.scaled_width,261 * Global.scaled_height);
		Global.b_20Sprite.setScaleX(Global.scaled_width);
		Global.b_20Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.b_20Sprite, 2);

		Global.b_30Sprite = CCSprite.sprite("bowling/gfx/30_bottom.png");
		Global.b_30Sprite.setPosition(158.5f * Global.scaled_width,277.5f * Global.scaled_height);
		Global.b_30Sprite.setScaleX(Global.scaled_width);
		Global.b_30Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.b_30Sprite, 2);

		Global.t_30Sprite = CCSprite.sprite("bowling/gfx/30_top.png");
		Global.t_30Sprite.setPosition(158.5f * Global.scaled_width,305.5f * Global.scaled_height);
		Global.t_30Sprite.setScaleX(Global.scaled_width);
		Global.t_30Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.t_30Sprite, 2);
				
		Global.b_40Sprite = CCSprite.sprite("bowling/gfx/40_bottom.png");
		Global.b_40Sprite.setPosition(158.5f * Global.scaled_width,299.5f * Global.scaled_height);
		Global.b_40Sprite.setScaleX(Global.scaled_width);
		Global.b_40Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.b_40Sprite, 2);

		Global.t_40Sprite = CCSprite.sprite("bowling/gfx/40_top.png");
		Global.t_40Sprite.setPosition(158 * Global.scaled_width,316 * Global.scaled_height);
		Global.t_40Sprite.setScaleX(Global.scaled_width);
		Global.t_40Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.t_40Sprite, 2);

		Global.b_100Sprite = CCSprite.sprite("bowling/gfx/100_bottom.png");
		Global.b_100Sprite.setPosition(159.5f * Global.scaled_width,333 * Global.scaled_height);
		Global.b_100Sprite.setScaleX(Global.scaled_width);
		Global.b_100Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.b_100Sprite, 2);

		Global.t_100Sprite = CCSprite.sprite("bowling/gfx/100_top.png");
		Global.t_100Sprite.setPosition(159 * Global.scaled_width,350 * Global.scaled_height);
		Global.t_100Sprite.setScaleX(Global.scaled_width);
		Global.t_100Sprite.setScaleY(Global.scaled_height);
		this.addChild(Global.t_100Sprite, 2);

		// scoreboard_mask.png
		CCSprite scoreboardSprite = CCSprite.sprite("bowling/gfx/scoreboard_mask.png");
		// The scoreboard and ball-wait masks use z 11, above the waiting balls at z 10 or 9 - i
		// and the score sprite at z 10.
		scoreboardSprite.setPosition(160 * Global.scaled_width,425 * Global.scaled_height);
		scoreboardSprite.setScaleX(Global.scaled_width);
		scoreboardSprite.setScaleY(Global.scaled_height);
		this.addChild(scoreboardSprite, 11);

		// ballwait_mask.png
		CCSprite maskSprite = CCSprite.sprite("bowling/gfx/ballWait_mask.png");
		maskSprite.setPosition(264 * Global.scaled_width,125 * Global.scaled_height);
		maskSprite.setScaleX(Global.scaled_width);
		maskSprite.setScaleY(Global.scaled_height);
		this.addChild(maskSprite, 11);
	}

	// 이펙트 부분 이미지 로딩
	private void loadEffectImg()
	{
		// SkeeBall_EMD_neon_0~5.png
		emd = new CCSprite[EMD_NUM];
		// All neon frames share one position and start hidden; effectEMD shows one at a time.
		for(int i = 0 ; i < EMD_NUM ; i++)
		{
			String pszImageName = String.format("bowling/gfx/SkeeBall_EMD_neon_%d.png" , i);	
			emd[i] = CCSprite.sprite(pszImageName);
			emd[i].setPosition(160 * Global.scaled_width,110 * Global.scaled_height);
			emd[i].setScaleX(Global.scaled_width);
			emd[i].setScaleY(Global.scaled_height);
			emd[i].setVisible(false);
			this.addChild(emd[i], 12);
		}
		
		// cage_light_0~4.png
		cage = new CCSprite[CAGE_NUM];
		for(int i = 0 ; i < CAGE_NUM ; i++)
		{
			String pszImageName = String.format("bowling/gfx/cage_light_%d.png" , i);
			cage[i] = CCSprite.sprite(pszImageName);
			// Lights stack upward 30 units apart: light 0 at 220, light 4 at 340.
			cage[i].setPosition(158 * Global.scaled_width, (i*30+220) * Global.scaled_height);
			cage[i].setScaleX(Global.scaled_width);
			cage[i].setScaleY(Global.scaled_height);
			cage[i].setVisible(false);
			this.addChild(cage[i], 12);
		}

		// go_0~17.png
		go = new CCSprite[GO_NUM];
		// Frames 0..11 play in effectSet and frames 12..17 in effectGo.
		for(int i = 0 ; i < GO_NUM ; i++)
		{
			String pszImageName = String.format("bowling/gfx/go_%d.png" , i);
			go[i] = CCSprite.sprite(pszImageName);
			go[i].setPosition(160 * Global.scaled_width,440 * Global.scaled_height);
			go[i].setScaleX(Global.scaled_width);
			go[i].setScaleY(Global.scaled_height);
			go[i].setVisible(false);
			this.addChild(go[i], 12);
		}
	}
	
	// 스코어, 공 개수 부분에 쓰이는 이미지 
	private void loadScoreImg()
	{
        // spBallNum has BALL_NUM + 1 entries so it can show every count from 8 down to 0.
        sp100 = new CCSprite[10];
        sp10 = new CCSprite[10];
        spBallNum = new CCSprite[BALL_NUM + 1];
		// number0~9
		for(int i = 0 ; i < 10 ; i++)
		{
			String pszImageName = String.format("bowling/gfx/number%d.png" , i);
			sp100[i] = CCSprite.sprite(pszImageName);
			sp100[i].setPosition(145 * Global.scaled_width,392 * Global.scaled_height);
			sp100[i].setScaleX(Global.scaled_width);
			sp100[i].setScaleY(Global.scaled_height);
			sp100[i].setVisible(false);
			this.addChild(sp100[i],12);

			// Tens digits use the same number images at x 160, between the hundreds at 145 and the
			// fixed units 0 at 175.
			sp10[i] = CCSprite.sprite(pszImageName);
			sp10[i].setPosition(160 * Global.scaled_width,392 * Global.scaled_height);
			sp10[i].setScaleX(Global.scaled_width);
			sp10[i].setScaleY(Global.scaled_height);
			sp10[i].setVisible(false);
			this.addChild(sp10[i],12);
			
			// 볼 개수 표시 이미지 
			if(i < BALL_NUM + 1) {
				spBallNum[i] = CCSprite.sprite(pszImageName);
				spBallNum[i].setPosition(287 * Global.scaled_width,145 * Global.scaled_height);
				spBallNum[i].setScaleX(0.7f * Global.scaled_width);
				spBallNum[i].setScaleY(0.7f * Global.scaled_height);
				spBallNum[i].setVisible(false);
				this.addChild(spBallNum[i],12);				
			}
		}

		sp1 = CCSprite.sprite("bowling/gfx/number0.png");
		sp1.setPosition(175 * Global.scaled_width,392 * Global.scaled_height);
		sp1.setScaleX(Global.scaled_width);
		sp1.setScaleY(Global.scaled_height);
		this.addChild(sp1,12);
		
		spPoints = CCSprite.sprite("bowling/gfx/points.png");
		spPoints.setPosition(305 * Global.scaled_width,425 * Global.scaled_height);
		spPoints.setScaleX(Global.scaled_width);
		spPoints.setScaleY(Global.scaled_height);
		this.addChild(spPoints,10);

		// spGreat and spShot start at x 305 on the right and are moved left only for 100-point
		// shots.
		spGreat = CCSprite.sprite("bowling/gfx/greatshot_35.png");
		spGreat.setPosition(305 * Global.scaled_width,440 * Global.scaled_height);
		spGreat.setScaleX(Global.scaled_width);
		spGreat.setScaleY(Global.scaled_height);
		this.addChild(spGreat,10);

		spShot = CCSprite.sprite("bowling/gfx/greatshot_50.png");
		spShot.setPosition(305 * Global.scaled_width,440 * Global.scaled_height);
		spShot.setScaleX(Global.scaled_width);
		spShot.setScaleY(Global.scaled_height);
		this.addChild(spShot,10);

		spGameOver = CCSprite.sprite("bowling/gfx/gameover.png");
		spGameOver.setPosition(160 * Global.scaled_width,440 * Global.scaled_height);
		spGameOver.setScaleX(Global.scaled_width);
		spGameOver.setScaleY(Global.scaled_height);
		// Hidden until effectGameOver starts blinking it.
		spGameOver.setVisible(false);
		this.addChild(spGameOver,10);		
	}
	
	
	// 케이지 조명을 차례로 켠 뒤 전체를 깜빡인다
	public void effectCage(float dt)
	{
		// cageNum / 5 stays at most 3 for cageNum 0..19, giving four sweeps in which one light is
		// lit at a time, moving upward each tick.
		if((cageNum / CAGE_NUM) <= 3)
		{
			if((cageNum % CAGE_NUM) == 0)
			{
				// Step 0 of each sweep wraps from the top light back to the bottom one.
				cage[0].setVisible(true);
				cage[4].setVisible(false);
			}
			else
			{
				cage[cageNum % CAGE_NUM].setVisible(true);
				cage[(cageNum % CAGE_NUM) - 1].setVisible(false);
			}
			cageNum++;
		}
		else
		{
			// Eight ticks of blinking; even counts show all lights and odd counts hide them, so it
			// ends dark after count 7.
			if(cageRepeat < 8)
			{
				if((cageRepeat % 2) == 0)
				{
					for(int i = 0 ; i < CAGE_NUM ; i++)
					{
						cage[i].setVisible(true);
					}
				}
				else
				{
					for(int i = 0 ; i < CAGE_NUM ; i++)
					{
						cage[i].setVisible(false);
					}
				}
				cageRepeat++;
			}
			else
			{
				// Counters are reset so a later schedule, as at game over, plays the whole
				// sequence again; a full run takes 29 ticks, about 2.9 s.
				this.unschedule("effectCage");
				cageNum = 0;
				cageRepeat = 0;
				// In the intro this hands off to the GO frames; after that it only stops the neon
				// cycle.
				if(fbEffectStart)
				{
					this.schedule("effectSet", EFFECT_INTERVAL);
				} else {
					// EMD 이펙트 처리 끝 
					fbEMD = false;
				}
			}
		}
	}
	
	// GO 메시지 준비 이펙트
	public void effectSet(float dt)
	{
		// goNum runs 0..11 here, showing each frame and hiding the one before.
		go[goNum].setVisible(true);
		if(goNum > 0)
			go[goNum-1].setVisible(false);
		
		// Halfway through these frames the neon stops and the ball feeder starts. m_BallNum is set
		// one above BALL_NUM, so the first release in setWaitingBalls lowers it to 8 without
		// removing a digit.
		if(goNum == 6)
		{
			// EMD 이펙트 처리 끝
			fbEMD = false;
			// 슬라이드 카페에서 공을 생성하고 위로 이동시키는 작업 시작 
			m_BallNum = BALL_NUM + 1;
			spBallNum[m_BallNum - 1].setVisible(true);
			// 7 is one short of BALL_NUM, so the first ball is released after a single wait tick.
			nTimeNum = 7;
			this.schedule("setWaitingBalls", GO_INTERVAL);
		}
		goNum++;
		// goNum is left at 12 for effectGo, which starts by hiding frame 11 and showing frame 12.
		if(goNum >= GO_IDX)
		{
			// 이제 슬라이드 카페에서 공이 나오니까 바로 실제 진행하는 것과 같이 한다
			fbEffectStart = false;
			this.unschedule("effectSet");
			go[11].setVisible(false);
			this.schedule("effectGo", EFFECT_INTERVAL);
		}
	}

	// PLAYER 관련 이펙트
	public void effectEMD(float dt)
	{
		if(fbEMD)
		{
			// At emdNum 6 the cycle wraps: frame 5 is hidden and frame 0 shown, and since emdNum
			// is now 0 the next tick shows frame 0 again before moving on.
			if(emdNum >= EMD_NUM)
			{
				emd[EMD_NUM-1].setVisible(false);
				emdNum = 0;
				emd[emdNum].setVisible(true);
			}
			else
			{
				emd[emdNum].setVisible(true);
				if(emdNum > 0)
					emd[emdNum-1].setVisible(false);	
				emdNum++;
			}
		}
		else
		{
			// EMD 이펙트 처리 끝 
			this.unschedule("effectEMD");
			// Set back to true so the next schedule, such as at game over, animates again; frame 0
			// is left lit as the resting neon that changeDir swaps with frame 3.
			fbEMD = true;
			// Math.max keeps the index at 0 when the stop comes before any frame was shown.
			emd[Math.max(emdNum - 1, 0)].setVisible(false);
			emdNum = 0;
			emd[emdNum].setVisible(true);
		}
	}

	// GO 관련 이펙트
	public void effectGo(float dt)
	{
		// Needs goNum to be at least GO_IDX on entry, as effectSet leaves it, so goNum - 1 names a
		// valid frame.
		go[goNum-1].setVisible(false);
		go[goNum].setVisible(true);	
		goNum++;
		// After frame 17 the banner is hidden and goNum returns to 12.
		if(goNum >= GO_NUM)
		{
			// GO 관련 이펙트 처리 끝 
			this.unschedule("effectGo");
			goNum = GO_IDX;
			go[GO_NUM - 1].setVisible(false);
		}	
	}
	
	// GAMEOVER 메시지 깜빡깜빡
	public void effectGameOver(float dt)
	{
		// 깜빡거리기 위해
		gameoverNum++;
		// Even counts show the banner and odd ones hide it; gameoverNum starts from the field
		// default 0 and is not reset here.
		if((gameoverNum % 2) == 0)
			spGameOver.setVisible(true);
		else
			spGameOver.setVisible(false);
			
			
		// The 28th tick, about 2.8 s after scheduling, ends the blinking with the banner shown.
		if(gameoverNum > 27)
		{
			this.unschedule("effectGameOver");
			
			// Both branches move to a new scene holding ScoreLayer through Global.newScene with a
			// 0.5 argument; only the first-game branch pauses the music and stores the score
			// first.
			if(fbGameOver)
			{
				// 게임 최초 시작이면 음악을 멈추고 스코어를 저장한 뒤 점수 씬으로 넘어감
				if(fbGameFirst == true)
				{
					Global.soundSongLoop.pause();
					// 이름 등록 (현재 구현 없음)
		            showRegisterName();
		            // 스코어 정보 저장
		            saveScoreInfo();
		            
					CCScene sc = CCScene.node_2();
					sc.addChild(new ScoreLayer(), -1);
					CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, sc));
				}
				else
				{
					CCScene sc = CCScene.node_2();
					sc.addChild(new ScoreLayer(), -1);
					CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, sc));
				}
			}
		}
	}
	
	// 움직이지 않고 쌓여 있는 공의 위치를 위로 올리고 아래쪽의 다음 공의 위치 설정 
	public void setWaitingBalls(float dt)
	{
		// Runs every GO_INTERVAL while balls roll down the stack. A waiting ball's type is both
		// its texture index and its step count: each step adds one, moves it 4 right and 8 down
		// and shows that texture. From type 0 that is 7 steps, 28 across and 56 down, before type
		// + 1 reaches 8 and the ball is ready.
		int texType;
		for(int i = 0 ; i < BALL_NUM ; i++) {
			// Balls are created in index order, so the first null ends the list.
			if (spWaitBalls[i] == null)
				break;
			// 이동하지 않는 
			else if(spWaitBalls[i].getState() == Global.WAIT_STATE) {
				texType = spWaitBalls[i].getType();
				texType++;
				if (texType == BALL_NUM) {
					// A ready ball is held here, keeping type 7, until nTimeNum reaches 8;
					// returning skips the later balls for this tick, so the whole stack pauses
					// too.
					nTimeNum++;
					// 정해진 프레임 수만큼 기다린다
					if(nTimeNum < BALL_NUM)
						return;

					// Release: the ball goes to the lane start with type 0 and is drawn above
					// everything at z 13, with its shadow at z 10.
					nTimeNum = 0;
					
					texType = 0;
					spWaitBalls[i].setState(Global.GO_STATE);
					spWaitBalls[i].setPosition(160 * Global.scaled_width, 25 * Global.scaled_height);
					
					this.reorderChild(spWaitBalls[i], 13);
					// 그림자 추가 
					this.addChild(spWaitBalls[i].getShadow(), 10);
					// On the first release m_BallNum is 9 and no digit is removed; after that the
					// old count digit is detached before the count drops, for example from 8 to 7.
					if(m_BallNum < BALL_NUM + 1) {
						spBallNum[m_BallNum].setVisible(false);
						this.removeChild(spBallNum[m_BallNum], true);
					}
					// 볼 개수 갱신
					m_BallNum--;
					spBallNum[m_BallNum].setVisible(true);
					// The feeder stops after each release; ccTouchesEnded schedules it again after
					// the next throw.
					this.unschedule("setWaitingBalls");
				} else {
					// 이제 다 쌓였으니까 4번째 공이라면 다음 공 생성
					if (texType == 3 && i < BALL_NUM - 1) {
						// The next ball is created when this one reaches type 3; the check i < 7
						// stops at eight balls, and z 9 - i puts each newer ball behind the older
						// ones.
						spWaitBalls[i + 1] = new Ball(Global.m_arrayBallImages.get(0));
						spWaitBalls[i + 1].setPosition(294 * Global.scaled_width,128 * Global.scaled_height);
						spWaitBalls[i + 1].setVisible(false);
						spWaitBalls[i + 1].setScaleX(Global.scaled_width);
						spWaitBalls[i + 1].setScaleY(Global.scaled_width);
						this.addChild(spWaitBalls[i + 1], 9-i);							
					}
					// 전에 사용한 공이니까 정리되는 모습 
					int x = (int) (spWaitBalls[i].getPosition().x + 4 * Global.scaled_width);
					int y = (int) (spWaitBalls[i].getPosition().y - 8 * Global.scaled_height);
					spWaitBalls[i].setPosition(x, y);
					spWaitBalls[i].setVisible(true);
				}
				// texType is 0..7 by this point, so texType % 8 is a plain index.
				spWaitBalls[i].setTexture(Global.m_arrayBallImages.get(texType % BALL_NUM));
				spWaitBalls[i].setType(texType);
			}			
		}
	}

	
	// 스코어 정보 불러오기
	private void loadScoreInfo()
	{
		// Mode 0 is the private mode of SharedPreferences. The count is kept in the ScoreInfo file
		// and each score in its own file SCORE0, SCORE1 and so on under one key; a missing file or
		// key reads as 0.
		SharedPreferences infoPrefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("ScoreInfo", 0);
		// 스코어 정보가 없다면 0
		m_nPlayerCount = 0;
		m_nPlayerCount = infoPrefs.getInt("UserNum", 0);
		
		for(int i = 0 ; i < m_nPlayerCount ; i++)
		{
            String fileName = String.format("SCORE%d" , i);
            SharedPreferences p = CCDirector.sharedDirector().getActivity().getSharedPreferences(fileName, 0);    // 사용할 파일 이름 
			m_nScore[i] = p.getInt("SOCRE", 0);
		}
	}
	
	// 스코어 정보 저장하기
	private void saveScoreInfo()
	{
		// Tracks whether the score was placed inside the table, so that it is appended otherwise.
		boolean bInsert = false;
		// 현재 플레이어 수가 10명을 넘지 않으면 스코어 배열에 저장해 놓기 
		if(m_nPlayerCount < 10 || m_nScore[9] < g_nScore)
		{
			// A new score enters when there is room or when it beats the tenth. With a full table
			// the loop then places it at index 9 at the latest, so the append below only runs with
			// fewer than 10 entries.
			for(int i = 0 ; i < m_nPlayerCount ; i++)
			{
				// The new score goes before the first lower entry, which moves down with the rest;
				// a full table drops its last.
				if(m_nScore[i] < g_nScore)
				{
					// Example: a table of 300, 200, 100 with 3 entries and a new 150 gives i = 2,
					// and min(3, 9) - 2 = 1 entry moves from 2 to 3, giving 300, 200, 150, 100.
					// The strict < puts a new score after equal ones.
					System.arraycopy(m_nScore, i, m_nScore, i + 1, Math.min(m_nPlayerCount, 9) - i);
					m_nScore[i] = g_nScore;
					bInsert = true;
					break;
				}
			}
			
			// 마지막에 넣어준다.
			if(!bInsert)
				m_nScore[m_nPlayerCount] = g_nScore;
			
			// Capped at 10 so a dropped entry is not counted.
			m_nPlayerCount = Math.min(m_nPlayerCount + 1, 10);
		}
		
		// Writes the count and then every slot again; commit writes each file synchronously.
		SharedPreferences p = CCDirector.sharedDirector().getActivity().getSharedPreferences("ScoreInfo", 0);   // 사용할 파일 이름 

		SharedPreferences.Editor et = p.edit();
		et.putInt("UserNum", m_nPlayerCount);
		et.commit();
		
		// 플레이어마다 스코어 저장 
		for(int i = 0 ; i < m_nPlayerCount ; i++)
		{
            String fileName = String.format("SCORE%d" , i);
            SharedPreferences slotPrefs = CCDirector.sharedDirector().getActivity().getSharedPreferences(fileName, 0);    // 사용할 파일 이름 
            SharedPreferences.Editor slotEditor = slotPrefs.edit();
            slotEditor.putInt("SOCRE", m_nScore[i]); 
            slotEditor.commit();
		}
	}

	
	private void showRegisterName()
	{
		
	}

	// 공 상태에 따라 사운드, 스코어 변경 
	public void changeDir(float dt)
	{
		// Each state is acted on once because the ball is moved on to the next state here: ROLL
		// becomes ROLLING and HOLE becomes SCORE.
		int state = 0;
		for(int i = 0 ; i < BALL_NUM ; i++) {
			if (spWaitBalls[i] == null)
				continue;
			
			state = spWaitBalls[i].getState();
			// 굴러가기 시작한 공이라면 굴림 소리를 낸다
			if(state == Global.ROLL_STATE) {
				// Rolling balls drop to z 1, under the hole masks at z 2.
				this.reorderChild(spWaitBalls[i], 1);
				Global.Sound.play(Global.soundRollLoop, 1, 1, 0, 0, 1);
				spWaitBalls[i].setState(Global.ROLLING_STATE);
			}
			
			// 공이 구멍에 들어갔다면 
			else if(state == Global.HOLE_STATE) {
					// Neon frame 3 stays lit while a ball is in a hole; GONE_STATE switches back
					// to frame 0.
					emd[0].setVisible(false);
					emd[3].setVisible(true);
					Global.Sound.play(Global.soundHole, 1, 1, 0, 0, 1);
					spWaitBalls[i].setState(Global.SCORE_STATE);
					
					int dir = spWaitBalls[i].getDir();
					this.reorderChild(spWaitBalls[i], 1);
					
					// 스코어 표시
					sp100[g_nScore / 100].setVisible(false);
					// The old digits are hidden before g_nScore changes, since their indices come
					// from it.
					sp10[(g_nScore % 100) / 10].setVisible(false);
					// spScore slides 145 right while spPoints slides 145 left, both over 0.4 s;
					// doneAction1 puts both back when spPoints finishes.
					spScore.runAction(CCMoveBy.action_3(0.4f, CGPoint.ccp(145 * Global.scaled_width,0 * Global.scaled_height)));
					
					CCAction action1 = CCSequence.actions(
							CCMoveBy.action_3(0.4f, CGPoint.ccp(-145 * Global.scaled_width,0 * Global.scaled_height)),
							CCCallFunc.action(this,"doneAction1")); 
					spPoints.runAction(action1);
					
					spGreat.stopAllActions();
					spShot.stopAllActions();
					if(dir == Global.DIRECTION_100_R || dir == Global.DIRECTION_100_L) {
						spScore.setTexture(texScore[0]);
						g_nScore += 100;    // 스코어 변경
						
						// For a 100 shot the two slides just started are stopped, so doneAction1
						// is not called from them and only the great-shot banner moves: spGreat
						// goes 160 left in 0.2 s, then doneAction2 runs.
						spPoints.stopAllActions();
						spScore.stopAllActions();
						CCAction action2 = CCSequence.actions(
								CCMoveBy.action_3(0.2f, CGPoint.ccp(-160 * Global.scaled_width,0 * Global.scaled_height)),
								CCCallFunc.action(this,"doneAction2")); 
						spGreat.runAction(action2);
						
						// 점수 음향 
						Global.Sound.play(Global.soundScore100, 1, 1, 0, 0, 1);
					} else if(dir == Global.DIRECTION_50) {
						spScore.setTexture(texScore[5]);
						g_nScore += 50;    // 스코어 변경
						
						// 점수 음향 
						Global.Sound.play(Global.soundScore50, 1, 1, 0, 0, 1);
					} else if(dir == Global.DIRECTION_40) {
						spScore.setTexture(texScore[4]);
						g_nScore += 40;    // 스코어 변경
						
						// 점수 음향 
						Global.Sound.play(Global.soundScore40, 1, 1, 0, 0, 1);
					} else if(dir == Global.DIRECTION_30 || dir == Global.DIRECTION_30_L || dir == Global.DIRECTION_30_R) {
						spScore.setTexture(texScore[3]);
						g_nScore += 30;    // 스코어 변경
						// 점수 음향
						Global.Sound.play(Global.soundScore30, 1, 1, 0, 0, 1);
					} else if(dir == Global.DIRECTION_20 || dir == Global.DIRECTION_20_LT || dir == Global.DIRECTION_20_LM
							|| dir == Global.DIRECTION_20_RT || dir == Global.DIRECTION_20_RM) {
						spScore.setTexture(texScore[2]);
						g_nScore += 20;    // 스코어 변경
						
						// 점수 음향 
						Global.Sound.play(Global.soundScore20, 1 , 1, 0, 0, 1);
					} else {
						// Every other direction, including the wall and the 10-point ones, scores
						// 10.
						spScore.setTexture(texScore[1]);
						g_nScore += 10;    // 스코어 변경
						
						// 점수 음향 
						Global.Sound.play(Global.soundScore10, 1, 1, 0, 0, 1);
					}
					
					// Example: 90 plus 20 is 110, so sp10[1] and sp100[1] are shown; below 100 the
					// hundreds digit stays hidden.
					sp10[(g_nScore % 100) / 10].setVisible(true);
					if(g_nScore / 100 > 0) {
						sp100[g_nScore / 100].setVisible(true);
					}
			} else if(state == Global.GONE_STATE) {
					emd[3].setVisible(false);
					emd[0].setVisible(true);
				}
		}
		
		// state here is that of the last non-null ball checked in the loop. The game
		// ends once that condition has been seen on 20 ticks, about 0.67 s at GO_INTERVAL.
		if(m_BallNum == 0 && spWaitBalls[BALL_NUM - 1].getVisible() == false && state == Global.GONE_STATE) {
				nGameOverNum++;
				if(nGameOverNum >= 20)
				{
					// fbGameOver lets effectGameOver change scene. The cage and neon effects
					// replay, and since fbEffectStart is now false, the cage run ends by stopping
					// the neon instead of replaying GO.
					fbGameOver = true;
					this.unschedule("changeDir");
					this.schedule("effectGameOver", EFFECT_INTERVAL);
					this.schedule("effectCage", EFFECT_INTERVAL);
					this.schedule("effectEMD", EFFECT_INTERVAL);
				}
		}	
	}
	
	// 점수 표시 애니메이션이 끝났을 때 호출되는 함수들	
	public void doneAction()
	{
		// Last step of the 100-point banner: both parts go back to x 305, y 440.
		spGreat.setPosition(305 * Global.scaled_width,440 * Global.scaled_height);
		spShot.setPosition(305 * Global.scaled_width,440 * Global.scaled_height);
		spPoints.stopAllActions();
		spScore.stopAllActions();
	}
	
	public void doneAction1()
	{
		// Restores the positions that loadScoreImg and initGame gave.
		spPoints.setPosition(305 * Global.scaled_width,425 * Global.scaled_height);
		spScore.setPosition(15 * Global.scaled_width,455 * Global.scaled_height);
		spGreat.stopAllActions();
		spShot.stopAllActions();
	}
	
	public void doneAction2()
	{
		// spGreat moves another 130 left over 0.2 s while spShot moves 290 left over 0.4 s and
		// then calls doneAction.
		spGreat.runAction(CCMoveBy.action_3(0.2f, CGPoint.ccp(-130 * Global.scaled_width,0 * Global.scaled_height)));
		CCAction action2 = CCSequence.actions(
				CCMoveBy.action_3(0.4f, CGPoint.ccp(-290 * Global.scaled_width,0 * Global.scaled_height)),
				CCCallFunc.action(this,"doneAction")); 
		spShot.runAction(action2);
	}	


	// 스와이프로 방향 설정 
	private void getDirection() {	
		// 처음와 끝의 지점을 이용해 벡터를 만든다 
		CGPoint ptFirst = m_arrayTouch[0];
		// Needs at least 2 recorded points, which ccTouchesEnded checks. ccpToAngle gives the
		// atan2 angle of first minus last in radians. Adding 180 degrees turns it into the heading
		// of the swipe itself, so a straight upward swipe gives 90, one leaning right less than 90
		// and one leaning left more; downward swipes land near 270.
		CGPoint ptLast = m_arrayTouch[m_nTouchNum - 1];
		
		// 방향 벡터의 각도를 도 단위로 구한다.
		float angle = (float) (180 + Math.toDegrees(CGPoint.ccpToAngle(CGPoint.ccpSub(ptFirst, ptLast))));
		// dir is the vertical length of the swipe, truncated to whole units, modulo 6; for example
		// 123.7 gives 123 % 6 = 3. It picks among the holes along the chosen heading.
		int dir = absf(ptLast.y - ptFirst.y) % 6;

		// Example: a straight swipe at angle 90 with a rise of 120 gives dir 0 and DIRECTION_50.
		// The bands are half-open, such as [89, 91), and are checked in this order.
		if(angle >= 89 && angle < 91) {
			if(dir == 0)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_50);
			else if(dir == 1)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_40);
			else if(dir == 2)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_30);	
			else if(dir == 3)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_20);
			else
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10);
		} else if(angle >= 88 && angle < 89) {
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_30_R);
		} else if(angle >= 91 && angle < 92) {
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_30_L);
		} else if(angle >= 79 && angle < 81) {
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_100_R);
		} else if(angle >= 99 && angle < 101) {
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_100_L);
		} else if(angle >= 81 && angle < 88) {
			// dir values 0 and 5 both fall to the final else.
			if(dir == 1)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_20_RM);
			else if(dir == 2)	
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_20_RT);
			else if(dir == 3)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RLB);
			else if(dir == 4)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RLM);
			else
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RLT);
		} else if(angle >= 92 && angle < 99) {
			if(dir == 1)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_20_LM);
			else if(dir == 2)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_20_LT);
			else if(dir == 3)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LRB);
			else if(dir == 4)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LRM);
			else				
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LRT);
		} else if(angle >= 70 && angle < 79) {
			// dir 0 or 1 picks DIRECTION_10_RRB, 4 or 5 DIRECTION_10_RRM, and 2 or 3
			// DIRECTION_10_RRT; the left band below uses the same split.
			if(dir < 2)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RRB);
			else if(dir > 3)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RRM);
			else
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_RRT);
		} else if(angle >= 101 && angle < 110){
			if(dir < 2)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LLB);
			else if(dir > 3)
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LLM);
			else
				spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_10_LLT);
		} else if(angle >= 50 && angle < 70){
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_WALL_R);
		} else if(angle >= 110 && angle < 130){
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_WALL_L);
		} else {
			// Any heading outside 50..130 is set to DIRECTION_0 (30), which ccTouchesEnded
			// treats as "no throw" and discards.
			spWaitBalls[BALL_NUM - m_BallNum].setDir(Global.DIRECTION_0);
		}
	}
	
	// 방향 계산에 쓰이는 함수
	private int absf(float f) {
		// Truncates toward zero after taking the absolute value, so -5.9 gives 5.
		return (int) Math.abs(f);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{		
		// m_BallNum is 0 before effectSet runs and after the last throw, and 9 until the first
		// ball is released, so touches are ignored at those times.
		if(m_BallNum != 0 && m_BallNum <= BALL_NUM && m_bBallTouch == false)
		{
			m_nTouchNum = 0;
			CGPoint location = CGPoint.ccp(event.getX(),event.getY()); 
			// convertToGL flips the view's top-left origin to the layer's bottom-left origin,
			// matching sprite positions.
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(location.x, location.y));
			
			// BALL_NUM - m_BallNum selects the ball currently in the lane: with 8 left it is index
			// 0, with 1 left it is index 7. The m_BallNum checks above keep this in 0..7.
			CGRect rect = CGRect.make((spWaitBalls[BALL_NUM - m_BallNum].getPosition().x - 
					spWaitBalls[BALL_NUM - m_BallNum].getContentSize().getWidth() * Global.scaled_width/ 2),
							(spWaitBalls[BALL_NUM - m_BallNum].getPosition().y - 
		        			spWaitBalls[BALL_NUM - m_BallNum].getContentSize().getHeight() * Global.scaled_width/ 2),
		        			spWaitBalls[BALL_NUM - m_BallNum].getContentSize().getWidth() * Global.scaled_width,
		        			spWaitBalls[BALL_NUM - m_BallNum].getContentSize().getHeight() * Global.scaled_height);
			
			// Only a ball that waits to be thrown takes a swipe; a thrown one keeps its direction.
			if(CGRect.containsPoint(rect,convertedLocation)
					&& spWaitBalls[BALL_NUM - m_BallNum].getDir() == Global.DIRECTION_0)
			{
				m_arrayTouch[m_nTouchNum] = CGPoint.ccp(convertedLocation.x, convertedLocation.y);
				m_nTouchNum++;
				m_bBallTouch = true;
			}
			// Returns true whenever a ball is available, even if the touch misses it; m_bBallTouch
			// is what marks a swipe as tracked.
			return true;
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		// Points are recorded only after a touch that began on the ball.
		CGPoint location = CGPoint.ccp(event.getX(),event.getY()); 
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(location.x, location.y));
	
		// The cap is MAX_TOUCH, the size of m_arrayTouch; extra move events past that
		// are dropped.
		if(m_bBallTouch && m_nTouchNum < MAX_TOUCH)
		{
			m_arrayTouch[m_nTouchNum] = CGPoint.ccp(convertedLocation.x, convertedLocation.y);
			m_nTouchNum++;
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(m_bBallTouch)
		{
			// 스와이프가 끝났을 때 최소한 2개의 좌표는 있어야 한다.
			if(m_nTouchNum >= 2) {				
				getDirection();
				
				// A swipe outside the accepted headings leaves the ball with DIRECTION_0, so it
				// stays in place and can be swiped again.
				if(spWaitBalls[BALL_NUM - m_BallNum].getDir() == Global.DIRECTION_0) {
					m_bBallTouch = false;
					return false;
				} 				
				
				// The ball animates itself from here; changeDir is started only on the first
				// throw, while m_BallNum is still 8.
				spWaitBalls[BALL_NUM - m_BallNum].schedule("moveBall", GO_INTERVAL);
				if(m_BallNum == BALL_NUM)
					this.schedule("changeDir", GO_INTERVAL);

				// The last ball has no successor to feed, so the count goes from 1 to 0 here
				// instead of through setWaitingBalls; changeDir's end test and ccTouchesBegan both
				// look for m_BallNum 0.
				if(m_BallNum == 1) {
					spBallNum[m_BallNum].setVisible(false);
					this.removeChild(spBallNum[m_BallNum], true);
					m_BallNum--;
					spBallNum[m_BallNum].setVisible(true);
				} else
					this.schedule("setWaitingBalls", GO_INTERVAL);
				
				Global.Sound.play(Global.soundBallLand, 1, 1, 0, 0, 1);
				Global.Sound.play(Global.soundRoll, 1, 1, 0, 0, 1);		
			}
		}

		// Cleared on every release, so a new swipe must begin on the ball.
		m_bBallTouch = false;
		return true;
	}
}
