/*
 * Builds a leaderboard screen and fills it with scores saved on the device. The constructor adds a
 * scaled background, a logo, a two-button menu, a header banner and a score panel. It then loads
 * the player count and scores from shared preferences and draws one ranked row per score. Loading
 * must run before drawing, since drawHighScore reads m_nUserNum and m_nScore, which
 * GetUserInfoFromFile fills. The play button plays a sound and replaces the scene with one holding
 * MenuLayer.
 */
package org.Zenvador.ArcadeBowlingLite;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ScoreLayer extends CCLayer {
	private CCLabel [] lblIdx, lblName, lblScore;
	private CCMenuItemToggle m_itemMyScore;
	private boolean m_bMyScore;

	private int m_nUserNum;
	private int []m_nScore;
	
	
	// コンストラクタ
	public ScoreLayer() {		
		// 背景の設定
		CCSprite bgSprite=CCSprite.sprite("bowling/gfx/bg_vert.png");
        // Layout values are design coordinates multiplied by the Global scale factors. Scaling X
        // and Y separately keeps relative placement but can stretch images.
        bgSprite.setPosition(160 * Global.scaled_width, 240 * Global.scaled_height);
        bgSprite.setScaleX(Global.scaled_width);
		bgSprite.setScaleY(Global.scaled_height);
        this.addChild(bgSprite, 0);
		
        CCSprite logoSprite=CCSprite.sprite("bowling/gfx/logo_leaders.png");
        logoSprite.setPosition(170 * Global.scaled_width, 456 * Global.scaled_height);
        logoSprite.setScaleX(Global.scaled_width);
		logoSprite.setScaleY(Global.scaled_height);
        this.addChild(logoSprite, 1);

		// The selector is passed by method name as a string, so renaming play() would break this
		// button without a compile error. The same image serves both normal and selected states.
		CCMenuItemImage itemPlay=CCMenuItemImage.item("bowling/gfx/but_playagain_off.png", "bowling/gfx/but_playagain_off.png", this, "play");
       	itemPlay.setPosition(45 * Global.scaled_width, 454 * Global.scaled_height);
    	itemPlay.setScaleX(Global.scaled_width);
    	itemPlay.setScaleY(Global.scaled_height);

       	// Both toggle states use the same image, so toggling does not change how the button looks.
       	m_itemMyScore=CCMenuItemToggle.item(this, "myScore", CCMenuItemImage.item("bowling/gfx/but_myscores_on.png", "bowling/gfx/but_myscores_on.png"), 
    			CCMenuItemImage.item("bowling/gfx/but_myscores_on.png", "bowling/gfx/but_myscores_on.png"));

    																		  
    	m_itemMyScore.setPosition(45 * Global.scaled_width, 405 * Global.scaled_height);
    	m_itemMyScore.setScaleX(Global.scaled_width);
    	m_itemMyScore.setScaleY(Global.scaled_height);

    	    	
    	CCMenu menu = CCMenu.menu(itemPlay, m_itemMyScore);
        menu.setPosition(0, 0);
        
        this.addChild(menu, 1);
        
        // Must be set before setItem, which uses it to choose the "my best scores" header rather
        // than the other banner.
        m_bMyScore = true;

        // Ten slots, matching the ten-element label arrays created in drawHighScore.
        m_nScore = new int [10];
        
		setItem();
		GetUserInfoFromFile();
		drawHighScore();

	}
	
	private void setItem(){

		
		CCSprite topBarsprite;
		if( m_bMyScore )
		{
			topBarsprite=CCSprite.sprite("bowling/gfx/hd_my_best_scores_vert.png");
		}
		else 
		{
			topBarsprite=CCSprite.sprite("bowling/gfx/hd_more_skyworks_games_vert.png");
		}
		topBarsprite.setPosition(Global.scaled_width * 160, 372 * Global.scaled_height);
		topBarsprite.setScaleX(Global.scaled_width);
		topBarsprite.setScaleY(Global.scaled_height);
		this.addChild(topBarsprite,1);
		
		
		CCSprite bgSprite1=CCSprite.sprite("bowling/gfx/score_bg1.png");
		bgSprite1.setPosition(Global.scaled_width * 160, 230 * Global.scaled_height);
		bgSprite1.setScaleX(Global.scaled_width);
		bgSprite1.setScaleY(Global.scaled_height);
		this.addChild(bgSprite1,1);
	

	}
	
    public void play() {
    	Global.Sound.play(Global.buySound, 1, 1, 0, 0, 1);
        CCScene scene = CCScene.node_2();
		CCLayer layer = new MenuLayer();
		scene.addChild(layer,-1);
		
		CCDirector.sharedDirector().replaceScene(Global.newScene(0.5f, scene));
    }
 


	
	// ハイスコアの表示
	private void drawHighScore(){
		
		// With no stored players, no labels are built and the label arrays stay null.
		if(m_nUserNum == 0)
			return ;
		
		lblIdx = new CCLabel[10];
		lblName = new CCLabel[10];
		lblScore = new CCLabel[10];

		for(int i = 0 ; i < m_nUserNum ; i++){
			String text = String.format("%d", i + 1);
			lblIdx[i] = CCLabel.makeLabel(text, CGSize.make(50 * Global.scaled_width, 30 * Global.scaled_height), CCLabel.TextAlignment.LEFT, "American Typewriter", (float)20);
			// Rows step down 21 units from y=315: row 0 sits at 315, row 1 at 294 and row 9 at 315
			// - 189 = 126.
			lblIdx[i].setPosition(50 * Global.scaled_width,  (315 - (i * 21)) * Global.scaled_height);
			lblIdx[i].setColor(new ccColor3B(0,0,0));
			this.addChild(lblIdx[i],2);

			// Every row shows the same fixed name; only the rank and score vary.
			text = "PLAYER";
			lblName[i] = CCLabel.makeLabel(text, CGSize.make(100 * Global.scaled_width, 30 * Global.scaled_height), CCLabel.TextAlignment.LEFT, "American Typewriter", (float)20);
			lblName[i].setColor(new ccColor3B(0,0,0));
			this.addChild(lblName[i],2);

			lblName[i].setPosition(150 * Global.scaled_width,  (315 - (i * 21)) * Global.scaled_height);

			text = String.format("%d", m_nScore[i]);
			lblScore[i] = CCLabel.makeLabel(text, CGSize.make(40 * Global.scaled_width, 30 * Global.scaled_height), CCLabel.TextAlignment.LEFT, "American Typewriter", (float)20);
			lblScore[i].setColor(new ccColor3B(0,0,0));
			lblScore[i].setPosition(250 * Global.scaled_width,  (315 - (i * 21)) * Global.scaled_height);
			this.addChild(lblScore[i],2);
		}

	}
	
	private void GetUserInfoFromFile(){
		// Sharedpreferencesオブジェクトの取得
		SharedPreferences SharedData;

		// "ScoreInfo"プリファレンス
		// Context, プリファレンス名, 動作モードを指定して取得
		SharedData = CCDirector.sharedDirector().getActivity().getSharedPreferences("ScoreInfo", Activity.MODE_PRIVATE);
		// getInt returns the default 0 when "UserNum" was never stored, so a fresh install shows
		// an empty board.
		m_nUserNum = 0;
		m_nUserNum =SharedData.getInt("UserNum", 0);

		String fileName;
		
		for(int i = 0 ; i < m_nUserNum ; ++i){
			// Each score lives in its own preference file: SCORE0 for the first entry, SCORE1 for
			// the second, and so on.
			fileName = String.format("SCORE%d", i);
			SharedData = CCDirector.sharedDirector().getActivity().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
			// The key must match exactly the string used when the score is saved. If it is
			// missing, the score reads as 0.
			m_nScore[i] = SharedData.getInt("SOCRE", 0);
		}
	}

}
