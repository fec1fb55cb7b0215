/*
 * Places one track switch by index, setting its one-based number, the two roads it joins and its
 * position scaled from fixed layout coordinates; indices outside 0 to 7 set only m_nIdx and
 * m_bSwitch.
 */
package org.Zenvador.AddictiveRailRoads.com;

import org.cocos2d.types.CGPoint;

public class RoadSwitch
{
	int m_nIdx;
	int m_nRoadNum;
	int m_nConnectedRoadNum;
	boolean m_bSwitch;
	CGPoint m_ptPoint;
	
	public void createRoadSwitchWithNum(int nIndex, float scaleX, float scaleY)
	{
		// Index 0 becomes switch 1, the numbering RailRoad uses in m_nSwitch1 and m_nSwitch2.
		m_nIdx = nIndex + 1;
		m_bSwitch = true;
		
		switch (nIndex)
		{
		// Road numbers here are one above RailRoad's: roads 4 and 9 are RailRoad roads 3 and 8,
		// and both end at switch 1.
		case 0:	m_nRoadNum = 4;
				m_nConnectedRoadNum = 9;
				m_ptPoint = CGPoint.ccp(503 * scaleX, 935 * scaleY);				
				break;
		case 1:	m_nRoadNum = 1;
				m_nConnectedRoadNum = 12;
				m_ptPoint = CGPoint.ccp(666 * scaleX, 501 * scaleY);				
				break;
		case 2:	m_nRoadNum = 2;
				m_nConnectedRoadNum = 11;
				m_ptPoint = CGPoint.ccp(512 * scaleX, 92 * scaleY);
				break;
		case 3:	m_nRoadNum = 3;
		        m_nConnectedRoadNum = 5;
				m_ptPoint = CGPoint.ccp(88 * scaleX, 425 * scaleY);
                break;
		case 4:	m_nRoadNum = 5;
		        m_nConnectedRoadNum = 10;
				m_ptPoint = CGPoint.ccp(214 * scaleX, 428 * scaleY);
				break;
		case 5:	m_nRoadNum = 6;
		        m_nConnectedRoadNum = 7;
				m_ptPoint = CGPoint.ccp(297 * scaleX, 531 * scaleY);
                break;
		case 6:	m_nRoadNum = 9;
		        m_nConnectedRoadNum = 8;
				m_ptPoint = CGPoint.ccp(501 * scaleX, 800 * scaleY);
                break;
		case 7:	m_nRoadNum = 12;
		        m_nConnectedRoadNum = 10;
				m_ptPoint = CGPoint.ccp(495 * scaleX, 175 * scaleY);
                break;
		}
	}
}
