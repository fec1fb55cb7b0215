/*
 * Holds the landed-ring sprite for one of six colour types, chosen once in the constructor. It
 * also keeps a flag that starts false, which setAddFlag only turns on and checkAdd reports.
 */
package org.Zenvador.jungle.com;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class LandRing
{
	int m_nType;
	CCSprite m_pSprite;
	boolean m_bAddedFlag;
	CGPoint m_nPosition;
	
	public LandRing(int nType)
	{
		// Type codes follow Ring.RINGTYPE, from 0 blue through 5 yellow, and any other value
		// leaves m_pSprite null.
		switch (nType)
		{
			case 0:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_blue_land.png");
				break;
			case 1:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_red_land.png");
				break;
			case 2:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_violett_land.png");
				break;
			case 3:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_green_land.png");
				break;
			case 4:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_tuerkis_land.png");
				break;
			case 5:
				m_pSprite = CCSprite.sprite("jungle/gfx/ring_yellow_land.png");
				break;
		}
		
		m_nType = nType;
		m_bAddedFlag = false;
	}
	
	public int getType()
	{
		return this.m_nType;
	}
	
	public void setAddFlag()
	{
		m_bAddedFlag = true;
	}
	
	public boolean checkAdd()
	{
		return m_bAddedFlag;
	}
	
	public void setScaleLandRing(float rScaleX, float rScaleY)
	{
		m_pSprite.setScaleX(rScaleX);
		m_pSprite.setScaleY(rScaleY);
	}
}
