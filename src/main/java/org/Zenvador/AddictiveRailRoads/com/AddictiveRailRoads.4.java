package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import java.util.ArrayList;

import org.Zenvador.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class AddictiveRailRoads extends Activity {
	
	private static float g_fScaleX = 0.0f;
	private static float g_fScaleY = 0.0f;
	
	private static MediaPlayer	m_pMusicPlayer;
	public	static SoundPool	m_Sound;
	private static int	[]m_nSoundArray;
	
	static class GameScene extends CCLayer{
		
		private static int[] $SWITCH_TABLE$org$Archive$AddictiveRailRoads$com$Global$SOUND_TYPE;
		
        ArrayList <Train> m_arrTrain;

        public void CreateTrainObject(int nRoadIdx) {
            
            Global.TRAIN_TYPE tmpType;
            // This yields 0, 1 or 2, picking a red, blue or yellow train.
            int nTrainTypeIdx = (int)((Math.random() * 100) % 3);
            
            if (nTrainTypeIdx == 0)
                tmpType = Global.TRAIN_TYPE.RED_TRAIN;
            else if (nTrainTypeIdx == 1)
                tmpType =  Global.TRAIN_TYPE.BLUE_TRAIN;
            else
                tmpType = Global.TRAIN_TYPE.YELLOW_TRAIN;
            
            Train temp = new Train();
            
            temp.createTrainWithType(tmpType, nRoadIdx + 13, g_fScaleX, g_fScaleY);
            
            m_arrTrain.add(temp);
            
            // Layer 3 draws the train and its tail above the danger image on layer 2.
            addChild(temp.m_uiTrainImage, 3);
            addChild(temp.m_pDangerImage, 2);
           
            
            // A train may have no tail.
            if(temp.tail != null && temp.tail.m_uiTrainImage != null)
            {
            	addChild(temp.tail.m_uiTrainImage, 3);
            }
        }
        
        public void loadSound() {
    		m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity(), R.raw.royalbananamono);
    		// Music only starts when the sound flag is 1.
    		if (Global.g_nSoundCheckFlag == 1) {
    			m_pMusicPlayer.start();
    			m_pMusicPlayer.setLooping(true);
    		}
    		
    		// With one stream, a new effect can cut off the one still playing.
    		m_Sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    		
    		// The order of these slots must match the case-to-index mapping in playSound.
    		m_nSoundArray = new int[9];
    		m_nSoundArray[0] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.flipswitch, 1);
    		m_nSoundArray[1] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.changedirection, 1);
    		m_nSoundArray[2] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.crash, 1);
    		m_nSoundArray[3] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingblue, 1);
    		m_nSoundArray[4] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingred, 1);
    		m_nSoundArray[5] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.dinglingyellow, 1);
    		m_nSoundArray[6] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.warning, 1);
    		m_nSoundArray[7] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.whistle, 1);
    		m_nSoundArray[8] = m_Sound.load(CCDirector.sharedDirector().getActivity(), R.raw.horn, 1);
    		
     	}
    	
    	public void playSound(Global.SOUND_TYPE aType) {
    		if (Global.g_nSoundCheckFlag == 0) return;
    		
    		int nIdx = 0;
    		
    		// The table maps each SOUND_TYPE ordinal to a case number, and case k plays
    		// m_nSoundArray[k - 1]. Any unmatched value falls through with index 0, the
    		// flip-switch sound.
    		switch ($SWITCH_TABLE$org$Archive$AddictiveRailRoads$com$Global$SOUND_TYPE()[aType.ordinal()])
    		{
    			case 1:
    				nIdx = 0;
    				break;
    				
    			case 2:
    				nIdx = 1;
    				break;
    				
    			case 3:
    				nIdx = 2;
    				break;
    				
    			case 4:
    				nIdx = 3;
    				break;
    				
    			case 5:
    				nIdx = 4;
    				break;
    			
    			case 6:
    				nIdx = 5;
    				break;
    				
    			case 7:
    				nIdx = 6;
    				break;
    				
    			case 8:
    				nIdx = 7;
    				break;
    				
    			case 9:
    				nIdx = 8;
    				break;
    				
    			default:
    				break;
    		}
    		// Plays at full volume on both sides, priority 0, no loop, normal speed.
    		m_Sound.play(m_nSoundArray[nIdx], 1, 1, 0, 0, 1);
    	}
    	
        /**
         * Returns the sprite's box with Y measured down from 1024 * g_fScaleY. For example, with
         * g_fScaleY 1, y 300, height 100 and scale 1, the top is 1024 - 300 - 50 = 674.
         */
        public CGRect getRectOfSprite(CCSprite aSprite)
        {
            // In Cocos2D the (0, 0) point is bottom-left, so the Y value is flipped here.
        	
        	// Calculate Real Rect Of Sprite
        	CGRect tmpRect = CGRect.make(aSprite.getPosition().x - (aSprite.getContentSize().getWidth() * aSprite.getScaleX() / 2.0f), 
		        						 1024.0f * g_fScaleY - aSprite.getPosition().y - (aSprite.getContentSize().getHeight() * aSprite.getScaleX() / 2.0f), 
		        						 (aSprite.getContentSize().getWidth() * aSprite.getScaleX()), 
		        						 (aSprite.getContentSize().getHeight() * aSprite.getScaleY()));
        	
        	// Just Sin(90 degree) = 1;
        	// To Reduce Cost, only check whether the sprite is turned by about 90 degrees.
        	if (Math.abs(Math.sin(aSprite.getRotation() / 180.0f * Math.PI)) >= 0.9f)
        	{
        		// |sin| >= 0.9 holds for rotations of roughly 64 to 116 degrees (and 244 to 296),
        		// so width and height swap there. Other angles keep the unrotated box.
        		tmpRect = CGRect.make(aSprite.getPosition().x - (aSprite.getContentSize().getHeight() * aSprite.getScaleY() / 2.0f), 
        							  1024.0f * g_fScaleY - aSprite.getPosition().y - (aSprite.getContentSize().getWidth() * aSprite.getScaleX() / 2.0f), 
        							  (aSprite.getContentSize().getHeight() * aSprite.getScaleX()), 
        							  (aSprite.getContentSize().getWidth() * aSprite.getScaleY()));
        	}
        	
        	return tmpRect;
        }
	}
}
