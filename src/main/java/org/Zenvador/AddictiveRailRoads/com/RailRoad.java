/*
 * Builds one track segment from a fixed table of fifteen layouts. For a road number it records the
 * two switches at its ends, a direction flag for each end and the polyline of turning points
 * between them. Each coordinate is a layout value multiplied by scaleX or scaleY, so the same
 * table fits any screen scale. Roads 0 to 3 chain switches 1, 2, 3, 4 and back to 1, and the
 * others either link switches across that loop or start from switch 0.
 */
package org.Zenvador.AddictiveRailRoads.com;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class RailRoad
{
	/**
	 * Switch numbers at the first and last turning point, in RoadSwitch's one-based numbering; 0
	 * marks an end that no RoadSwitch produces.
	 */
	int m_nSwitch1;
	int m_nSwitch2;
	
	/**
	 * Set per road beside its switch: both are true for roads 12 to 14, and both are false for
	 * roads 6, 7, 9 and 10.
	 */
	boolean m_fToSwitchDirect1;
	boolean m_fToSwitchDirect2;
	
	/**
	 * Points run from the m_nSwitch1 end to the m_nSwitch2 end. For example, road 0 starts at
	 * (550,935), beside switch 1 at (503,935), and ends at (675,517), beside switch 2 at
	 * (666,501).
	 */
	ArrayList<CGPoint> m_arrTurningPoints;
	
	/**
	 * Each call replaces m_arrTurningPoints with a new list. A number outside 0 to 14 matches no
	 * case and leaves every field as it was, so the list stays null on a fresh object. With scaleX
	 * and scaleY of 1.5, road 4's (130,429) becomes (195,643.5).
	 */
	public void createRailRoadWithNum(int nRoadNum, float scaleX, float scaleY)
	{		
		// create road structure according to given road number
		switch(nRoadNum)
		{
		case 0: m_nSwitch1 = 1; m_nSwitch2 = 2;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(550 * scaleX, 935 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(651 * scaleX, 935 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(669 * scaleX, 927 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(675 * scaleX, 517 * scaleY));
				break;
		// Starts at (675,455), below road 0's end (675,517), with switch 2 at (666,501) between
		// them.
		case 1: m_nSwitch1 = 2; m_nSwitch2 = 3;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(675 * scaleX, 455 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(675 * scaleX, 107 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(667 * scaleX, 89 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(647 * scaleX, 81 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(531 * scaleX, 81 * scaleY));
                break;
		case 2: m_nSwitch1 = 3; m_nSwitch2 = 4;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(463 * scaleX, 81 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(115 * scaleX, 81 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(91 * scaleX, 87 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(81 * scaleX, 109 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(81 * scaleX, 395 * scaleY));
                break;
		// Closes the outer loop: its last point (483,935) sits beside switch 1 at (503,935).
		case 3: m_nSwitch1 = 4; m_nSwitch2 = 1;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(81 * scaleX, 485 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(81 * scaleX, 907 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(87 * scaleX, 925 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(109 * scaleX, 935 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(483 * scaleX, 935 * scaleY));
                break;
		// Only two points, so a straight run between switches 4 and 5.
		case 4: m_nSwitch1 = 4; m_nSwitch2 = 5;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(130 * scaleX, 429 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(191 * scaleX, 429 * scaleY));
                break;
		case 5: m_nSwitch1 = 5; m_nSwitch2 = 6;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(250 * scaleX, 429 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(267 * scaleX, 429 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(283 * scaleX, 437 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(291 * scaleX, 455 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(291 * scaleX, 503 * scaleY));
                break;
		// Roads 6 and 7 both join switches 6 and 7 by different routes, so two roads can share a
		// switch pair.
		case 6: m_nSwitch1 = 6; m_nSwitch2 = 7;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = false;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(345 * scaleX, 535 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(485 * scaleX, 535 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(501 * scaleX, 543 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(511 * scaleX, 559 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(511 * scaleX, 747 * scaleY));
                break;
		case 7: m_nSwitch1 = 6; m_nSwitch2 = 7;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = false;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(291 * scaleX, 590 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(291 * scaleX, 757 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(297 * scaleX, 777 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(317 * scaleX, 789 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(455 * scaleX, 789 * scaleY));
                break;
		// The only road with m_fToSwitchDirect1 true and m_fToSwitchDirect2 false.
		case 8: m_nSwitch1 = 7; m_nSwitch2 = 1;
				m_fToSwitchDirect1 = true; m_fToSwitchDirect2 = false;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(511 * scaleX, 815 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(511 * scaleX, 887 * scaleY));
                break;
		case 9: m_nSwitch1 = 5; m_nSwitch2 = 8;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = false;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(221 * scaleX, 380 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(221 * scaleX, 193 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(231 * scaleX, 171 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(251 * scaleX, 165 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(450 * scaleX, 165 * scaleY));
                break;
		// A vertical run of only 16 layout units, from y 125 down to 109.
		case 10: m_nSwitch1 = 8; m_nSwitch2 = 3;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = false;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(505 * scaleX, 125 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(505 * scaleX, 109 * scaleY));
                break;
		// Leaves switch 2 diagonally and reaches switch 8 at (495,175) from above.
		case 11: m_nSwitch1 = 2; m_nSwitch2 = 8;
				m_fToSwitchDirect1 = false; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(627 * scaleX, 457 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(513 * scaleX, 341 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(505 * scaleX, 323 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(505 * scaleX, 187 * scaleY));
                break;
		// Roads 12 to 14 start at switch 0, at a coordinate of 0 on one axis or at x 768. They end
		// on another road's line rather than at their switch's point: here (675,227) lies on road
		// 1's x 675 run, not at switch 3's (512,92).
		case 12: m_nSwitch1 = 0; m_nSwitch2 = 3;
				m_fToSwitchDirect1 = true; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(768 * scaleX, 255 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(701 * scaleX, 255 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(685 * scaleX, 251 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(675 * scaleX, 227 * scaleY));
                break;
		// Ends at (203,81) on road 2's y 81 run, not at switch 4's (88,425).
		case 13: m_nSwitch1 = 0; m_nSwitch2 = 4;
				m_fToSwitchDirect1 = true; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(229 * scaleX, 0 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(229 * scaleX, 59 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(221 * scaleX, 73 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(203 * scaleX, 81 * scaleY));
                break;
		// Ends at (81,619) on road 3's x 81 run, not at switch 1's (503,935).
		case 14: m_nSwitch1 = 0; m_nSwitch2 = 1;
				m_fToSwitchDirect1 = true; m_fToSwitchDirect2 = true;
				m_arrTurningPoints = new ArrayList<CGPoint>();
				m_arrTurningPoints.add(CGPoint.ccp(0 * scaleX, 589 * scaleY));
				m_arrTurningPoints.add(CGPoint.ccp(61 * scaleX, 589 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(75 * scaleX, 595 * scaleY));
                m_arrTurningPoints.add(CGPoint.ccp(81 * scaleX, 619 * scaleY));
                break;
		}
	}

}
