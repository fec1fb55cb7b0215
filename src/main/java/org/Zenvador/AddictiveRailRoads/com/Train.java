/*
 * Sets up a train's starting state on one of three entry roads. createTrainWithType picks speed
 * and sprite by train type, then places and rotates the sprite at the entry point of road 13, 14
 * or 15 and records that point in m_pCurrentPos. A yellow train also gets a second Train in tail:
 * a coach sprite placed one scaled sprite length behind the engine along its travel direction and
 * tagged YELLOW_TAIL. After the switch, the engine is set to move forward toward turning point 1
 * and gets a hidden horn sprite; a yellow train's tail gets the same direction and target.
 */
package org.Zenvador.AddictiveRailRoads.com;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Train {
	Global.TRAIN_TYPE	m_nTrainType;
	CGPoint		m_pCurrentPos;
	boolean		m_bTrainDirect;		//	기차 진행방향
	float		m_rSpeed;			//	기차 속도
	
	int			m_nCurrentTargetTurningPointIdx;	//	기차 목표턴 지점
	int			m_nInitTrainRotation;
	
	int			m_nRoadNum;			//	기차의 진행중 경로
	
	CCSprite	m_uiTrainImage;
	
	CCSprite	m_uiTrainTailImage;
	/**
	 * Non-null only after a yellow train is created; it holds its own sprite, position and road
	 * number, apart from the engine's.
	 */
	Train		tail = null;
	
	/**
	 * Starts false for every new train, and the tail copies that value.
	 */
	boolean		m_bDangerous;
	CCSprite	m_pDangerImage;
	
	/**
	 * nRoadIdx picks the entry point. Coordinates are layout units multiplied by scaleX/scaleY; at
	 * scaleX 0.5, road 13 starts at x 384. Any other road index leaves m_pCurrentPos null and
	 * m_nRoadNum at 0.
	 */
	public void createTrainWithType(Global.TRAIN_TYPE aType, int nRoadIdx, float scaleX, float scaleY){
		m_nTrainType = aType;
		m_bDangerous = false;
		
		switch (aType) {
		case BLUE_TRAIN:
			m_rSpeed = Global.BLUE_TRAIN_SPEED;
			m_uiTrainImage = CCSprite.sprite("train/gfx/blue_train.png");
			m_uiTrainImage.setScaleX(scaleX);
			m_uiTrainImage.setScaleY(scaleY);
			//	이동방향을 결정함
			{
				// The road checks are separate ifs, but each tests one value, so at most one
				// matches; any other index leaves the sprite with its default rotation and
				// position.
				if(nRoadIdx == 13){
					m_uiTrainImage.setRotation(180);		//	왼쪽 방향
					m_uiTrainImage.setPosition(768*scaleX, 255*scaleY);
					m_pCurrentPos = CGPoint.ccp(768*scaleX, 255*scaleY);
					m_nRoadNum = 13;
				}
				if(nRoadIdx == 14){
					m_uiTrainImage.setRotation(-90);		//	아래 방향
					m_uiTrainImage.setPosition(229*scaleX, 0);
					m_pCurrentPos = CGPoint.ccp(229*scaleX, 0);
					m_nRoadNum = 14;
				}
				// Road 15 sets no rotation, so the sprite keeps 0 and enters from the left edge at
				// x 0.
				if(nRoadIdx == 15){
					m_uiTrainImage.setPosition(0, 593*scaleY);
					m_pCurrentPos = CGPoint.ccp(0, 593*scaleY);
					m_nRoadNum = 15;
				}
			}						//	이동방향을 결정함
			break;
		case RED_TRAIN:
			m_rSpeed = Global.RED_TRAIN_SPEED;
			m_uiTrainImage = CCSprite.sprite("train/gfx/red_train.png");
			m_uiTrainImage.setScaleX(scaleX);
			m_uiTrainImage.setScaleY(scaleY);
			//	이동방향을 결정함
			{
				if(nRoadIdx == 13){
					m_uiTrainImage.setRotation(180);		//	왼쪽 방향
					m_uiTrainImage.setPosition(768*scaleX, 255*scaleY);
					m_pCurrentPos = CGPoint.ccp(768*scaleX, 255*scaleY);
					m_nRoadNum = 13;
				}
				if(nRoadIdx == 14){
					m_uiTrainImage.setRotation(-90);		//	아래 방향
					m_uiTrainImage.setPosition(229*scaleX, 0);
					m_pCurrentPos = CGPoint.ccp(229*scaleX, 0);
					m_nRoadNum = 14;
				}
				if(nRoadIdx == 15){
					m_uiTrainImage.setPosition(0, 593*scaleY);
					m_pCurrentPos = CGPoint.ccp(0, 593*scaleY);
					m_nRoadNum = 15;
				}
			}						//	이동방향을 결정함
			break;
		case YELLOW_TRAIN:
			m_rSpeed = Global.YELLOW_TRAIN_SPEED;
			m_uiTrainImage = CCSprite.sprite("train/gfx/yellow_train.png");
			m_uiTrainImage.setScaleX(scaleX);
			m_uiTrainImage.setScaleY(scaleY);
			
			// The coach runs at the engine's speed and is scaled the same way.
			tail = new Train();
			tail.m_rSpeed			= Global.YELLOW_TRAIN_SPEED;
			tail.m_uiTrainImage		= CCSprite.sprite("train/gfx/yellow_coach.png");
			tail.m_uiTrainImage.setScaleX(scaleX);
			tail.m_uiTrainImage.setScaleY(scaleY);
			//	이동방향을 결정함
			{
				if(nRoadIdx == 13){		{
					m_uiTrainImage.setRotation(180);
					m_uiTrainImage.setPosition(768*scaleX, 255*scaleY);
					
					tail.m_uiTrainImage.setRotation(180);																// rotation
					// The engine faces left (rotation 180), so the coach trails on its right, one
					// content width times scaleX away; a 100-unit-wide sprite at scaleX 0.5 puts
					// it 50 units to the right.
					tail.m_uiTrainImage.setPosition(m_uiTrainImage.getPosition().x+
													m_uiTrainImage.getContentSize().getWidth()*scaleX,
													m_uiTrainImage.getPosition().y);									// pos
				} {
					m_pCurrentPos = CGPoint.ccp(768*scaleX, 255*scaleY);
					m_nRoadNum = 13;
				}
					
					
					// The coach's logical position is read back from its sprite, so the two agree.
					tail.m_pCurrentPos = CGPoint.ccp(tail.m_uiTrainImage.getPosition().x,
													 tail.m_uiTrainImage.getPosition().y);
					tail.m_nRoadNum = 13;
				}
				if(nRoadIdx == 14){		{
					m_uiTrainImage.setRotation(-90);
					m_uiTrainImage.setPosition(229*scaleX, 0);
					
					tail.m_uiTrainImage.setRotation(-90);
					// At -90 the sprite's length lies along y, so its width is subtracted from y;
					// with the engine at y 0 the coach starts below the screen edge.
					tail.m_uiTrainImage.setPosition(m_uiTrainImage.getPosition().x,
													m_uiTrainImage.getPosition().y-
													m_uiTrainImage.getContentSize().getWidth()*scaleX);	//	위에서 아래로
				} {
					m_pCurrentPos = CGPoint.ccp(229*scaleX, 0);
					m_nRoadNum = 14;
				}
					
					tail.m_pCurrentPos = CGPoint.ccp(tail.m_uiTrainImage.getPosition().x,
													 tail.m_uiTrainImage.getPosition().y);
					tail.m_nRoadNum = 14;
				}
				if(nRoadIdx == 15){		{
					m_uiTrainImage.setPosition(0, 593*scaleY);
					
					
					// The coach starts left of the engine, at negative x, since the engine enters
					// at x 0.
					tail.m_uiTrainImage.setPosition(m_uiTrainImage.getPosition().x-
													m_uiTrainImage.getContentSize().getWidth()*scaleX,
													m_uiTrainImage.getPosition().y);								// pos
				} {
					m_pCurrentPos = CGPoint.ccp(0, 593*scaleY);
					m_nRoadNum = 15;
				}
					
					tail.m_pCurrentPos = CGPoint.ccp(tail.m_uiTrainImage.getPosition().x,
													 tail.m_uiTrainImage.getPosition().y);
					tail.m_nRoadNum = 15;
				}
				tail.m_nInitTrainRotation				= 0;
				tail.m_bDangerous = m_bDangerous;
				tail.m_bTrainDirect						= m_bTrainDirect;
				tail.m_nTrainType						= Global.TRAIN_TYPE.YELLOW_TAIL;
			}						//	이동방향을 결정함
			break;
		case YELLOW_TAIL:
			break;
		default:
			break;
		}
		
		// Set after the switch, so every train type gets these starting values.
		m_bTrainDirect = true;
		m_nCurrentTargetTurningPointIdx = 1;
		m_nInitTrainRotation = 0;
		
		//	true means forward
		
		//	말풍선
		m_pDangerImage = CCSprite.sprite("train/gfx/horn.png");
		m_pDangerImage.setScaleX(scaleX);
		m_pDangerImage.setScaleY(scaleY);
		// The horn is placed on the engine's starting position and starts hidden.
		m_pDangerImage.setPosition(m_uiTrainImage.getPosition().x, m_uiTrainImage.getPosition().y);
		m_pDangerImage.setVisible(false);
		
		// The tail's direction, turning target and rotation are set to the same start values as
		// the engine.
		if(m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){						//	기차의 후미차도 설정
			tail.m_bTrainDirect						= true;					//	true means forward
			tail.m_nCurrentTargetTurningPointIdx	= 1;
			tail.m_nInitTrainRotation				= 0;
		}
	}
}
