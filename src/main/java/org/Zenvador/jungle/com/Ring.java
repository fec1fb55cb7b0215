/*
 * Loads a randomly coloured ring animation and keeps it as eight sprites, one per frame, with a
 * logical position and a screen-space hit rectangle. The constructor stores the scale and calls
 * makeRingArray, which picks the colour, decodes that strip from the assets, stretches it to
 * 1024x128 and cuts it into eight 128x128 frames. GetRingRect needs setScreenSize first, because
 * it flips the first frame's y against the stored screen height.
 */
package org.Zenvador.jungle.com;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Ring
{      
	ArrayList<CCSprite> m_pRingArray = new ArrayList<CCSprite>();
	CGPoint m_position;
	int m_nScreenWidth;
	int m_nScreenHeight;
	int m_nFrameNum;
	float m_rScaleX;
	float m_rScaleY;
	
	int m_nType;
	String m_strFileName;
	
	/**
	 * Codes stored in m_nType; 2 loads the violett strip and 4 the tuerkis one.
	 */
	public class RINGTYPE  
	{   
		public static final int BLUE_TYPE_RING = 0;
		public static final int RED_TYPE_RING = 1;
		public static final int FUCHSIA_TYPE_RING = 2;
		public static final int GREEN_TYPE_RING = 3;
		public static final int LIGHTBLUE_TYPE_RING = 4;
		public static final int YELLOW_TYPE_RING = 5;

	}
	
	public class MOVE_DIRECTION 
	{   
		public static final int LEFT_DIRECTION = 0;
		public static final int MIDDLE_DIRECTION = 1;
		public static final int RIGHT_DIRECTION = 2;
		public static final int TRASH_DIRECTION = 3;

	}

	public class SOUNDTYPE
	{
		public static final int BACK_SOUND = 0;
		public static final int THROW_SOUND = 1;
		public static final int SUCCESS_VERTICAL_SOUND = 2;
		public static final int SUCCESS_ROW_SOUND = 3;
	}
	
	public class LAND_PILLAR_POSITION
	{
		public static final int FIRST_PILLAR = 0;
		public static final int SECOND_PILLAR = 1;
		public static final int THIRD_PILLAR = 2;
	}
	
	LAND_PILLAR_POSITION m_nLandPosition;
		
	public Ring(float scaleX, float scaleY, int nFrameNum)
	{
		m_nFrameNum = nFrameNum;
		m_rScaleX = scaleX;
		m_rScaleY = scaleY;
		makeRingArray();
		
	}


	private void makeRingArray()
	{
		// pick one of the six ring colours (0..5)
		m_nType = (int)(Math.round(Math.random() * 100.0) % 6);
		int nIdx;
		CCSprite sp;
		
		// Math.round yields 0..100, so types 0 to 4 each come from 17 values and type 5 from 16;
		// for example 0.437 gives 44, and 44 % 6 = 2 selects violett.
		switch (m_nType)
		{
			case 0:
				m_strFileName = String.format("%s", "jungle/gfx/ring_blue.png");
				break;
			case 1:
				m_strFileName = String.format("%s", "jungle/gfx/ring_red.png");
				break;
			case 2:
				m_strFileName = String.format("%s", "jungle/gfx/ring_violett.png");
				break;
			case 3:
				m_strFileName = String.format("%s", "jungle/gfx/ring_green.png");
				break;
			case 4:
				m_strFileName = String.format("%s", "jungle/gfx/ring_tuerkis.png");
				break;
			case 5:
				m_strFileName = String.format("%s", "jungle/gfx/ring_yellow.png");
				break;					
		}
		
		AssetManager 	am;
		InputStream 	is;
		
		am = CCDirector.sharedDirector().getActivity().getAssets();
        Bitmap tmp = null;
        try 
        {
        	is = am.open(m_strFileName);
			tmp = BitmapFactory.decodeStream(is);
			is.close();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
        
        // the strip holds 8 animation frames of 128x128 each
        Bitmap stripBitmap = Bitmap.createScaledBitmap(tmp, 1024, 128, true);
        
        
        for (nIdx = 0; nIdx < 8; nIdx++)
        {
        	// Frame nIdx is the column starting at nIdx * 128, so frame 3 covers x 384..511.
        	tmp = Bitmap.createBitmap(stripBitmap, (nIdx % 8) * 128, 0, 128, 128);
            sp = CCSprite.sprite(tmp);
            m_pRingArray.add(sp);
        }    
        
        tmp.recycle();
        stripBitmap.recycle();
	}
	
	public void setScreenSize(int nWidth, int nHeight)
	{
		m_nScreenWidth = nWidth;
		m_nScreenHeight = nHeight;
	}

	public void setReduceScaleRing(float rScaleX, float rScaleY)
	{
		int nCount = m_pRingArray.size();
		for (int nIdx = 0; nIdx < nCount; nIdx++)
		{
			m_pRingArray.get(nIdx).setScaleX(rScaleX);
			m_pRingArray.get(nIdx).setScaleY(rScaleY);
		}
	}
	
	public void ringSetPosition(CGPoint pt)
	{
		// Copies the coordinates, so later changes to the caller's point do not move the ring.
		m_position = CGPoint.ccp(pt.x, pt.y);
	}
	
	public CGPoint getRingPosition()
	{
		return m_position;
	}
	
	public int getRingType()
	{
		return m_nType;
	}
	
	public CCSprite getSprite(int nFrame)
	{
		// Java's % keeps the sign, so nFrame must be non-negative; 13 maps to frame 5.
		return m_pRingArray.get(nFrame % 8);
	}

	public CGRect GetRingRect()
	{
		CGPoint point;
		CCSprite sp = m_pRingArray.get(0);
        point = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
        
        // Flips y against the stored height, so sprite y 100 on a 320-high screen becomes 220;
        // until setScreenSize runs, that height is 0.
        point.y = m_nScreenHeight - point.y;
        
        int nW, nH;
        // Uses the constructor scale, not one later passed to setReduceScaleRing, and truncates
        // the size, so 128 * 0.46875 gives 60.
        nW = (int)(sp.getContentSize().getWidth() * m_rScaleX);
        nH = (int)(sp.getContentSize().getHeight() * m_rScaleY);
        
        // Centres the box on the flipped point, so a 60x60 box at (200, 220) spans 170..230 in x
        // and 190..250 in y.
        return CGRect.make( point.x - nW / 2.0f , point.y - nH / 2.0f, nW, nH);
      
	}
}
