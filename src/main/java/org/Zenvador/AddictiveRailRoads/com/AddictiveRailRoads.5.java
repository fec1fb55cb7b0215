package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import android.view.MotionEvent;
import java.util.ArrayList;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class AddictiveRailRoads extends Activity {

	/**
	 * This is shared by every GameScene and starts at 0. It is the reference line the touch y is
	 * flipped against.
	 */
	private static float camera_height = 0.0F;

	/**
	 * This layer holds the track, switches and trains. A touch either flips a junction switch,
	 * triggers speed-up, or reverses a touched train along the track graph.
	 */
	static class GameScene extends CCLayer{

		/** game variables */
		ArrayList<RailRoad> m_arrRoad;
		/**
		 * Switch i on screen uses m_arrSwitch.get(i-1), so this list must hold at least 8 switches
		 * in that order.
		 */
		ArrayList<RoadSwitch> m_arrSwitch;
		ArrayList<Train> m_arrTrain;
		int m_nRoadNum;
		CCSprite m_pSpeedUpBtn;
		/** game state*/
		boolean m_fGameOver;

		CCSprite m_pJunctRoadImage1,m_pJunctRoadImage2,m_pJunctRoadImage3,m_pJunctRoadImage4,m_pJunctRoadImage5,m_pJunctRoadImage6,m_pJunctRoadImage7,m_pJunctRoadImage8;
		/**
		 * Each list holds the alternative pictures for one switch. The lists for switches 1-3, 7
		 * and 8 need at least 4 elements, and those for 4-6 at least 3, because those indices are
		 * shown directly.
		 */
		ArrayList<CCSprite> m_pJunctSwitchImage1,m_pJunctSwitchImage2
		,m_pJunctSwitchImage3,m_pJunctSwitchImage4,m_pJunctSwitchImage5
		,m_pJunctSwitchImage6,m_pJunctSwitchImage7,m_pJunctSwitchImage8;

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			/** get the position of the touch*/
			CGPoint touch = CGPoint.ccp(event.getX(), event.getY());
			touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(touch.x,touch.y));

			// convertToGL gives a bottom-left origin. Y is then measured down from camera_height,
			// so while camera_height is 0 a GL y of 100 becomes -100. Sprite rects from
			// getRectOfSprite have to use the same flipped space, or no hit test matches.
			touch.y = camera_height - touch.y;
			if(m_fGameOver == false){
				// Each switch is hit-tested with element 0 of its sprite list. The else-if chain
				// means only the first match counts: switches are tried in order, then the speed
				// button, then trains.
				if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage1.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(0);
					// If the switch is locked (m_bSwitch false), the flip sound still plays.
					// Control then drops to the final return, and no train is tested for this
					// touch.
					if(tmpSwitch.m_bSwitch){
						// Switch 1 alternates between road 9 and road 1. Any value other than 9
						// counts as "not 9" and is set to 9. The junction road image is shown only
						// while road 9 is connected.
						if(tmpSwitch.m_nConnectedRoadNum==9){
							tmpSwitch.m_nConnectedRoadNum = 1;
							m_pJunctRoadImage1.setVisible(false);
							// Every sprite is hidden before one is shown, so exactly one switch
							// picture stays visible.
							for(int s=0; s<m_pJunctSwitchImage1.size(); s++){
								m_pJunctSwitchImage1.get(s).setVisible(false);
							}
							m_pJunctSwitchImage1.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 9;
							for(int s=0; s<m_pJunctSwitchImage1.size(); s++){
								m_pJunctSwitchImage1.get(s).setVisible(false);
							}
							m_pJunctSwitchImage1.get(1).setVisible(true);
							m_pJunctRoadImage1.setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage2.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(1);
					if(tmpSwitch.m_bSwitch){
						// Switch 2 alternates between road 12 and road 2.
						if(tmpSwitch.m_nConnectedRoadNum==12){
							tmpSwitch.m_nConnectedRoadNum = 2;
							m_pJunctRoadImage2.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage2.size(); s++){
								m_pJunctSwitchImage2.get(s).setVisible(false);
							}
							m_pJunctSwitchImage2.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 12;
							m_pJunctRoadImage2.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage2.size(); s++){
								m_pJunctSwitchImage2.get(s).setVisible(false);
							}
							m_pJunctSwitchImage2.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage3.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(2);
					if(tmpSwitch.m_bSwitch){
						// Switch 3 alternates between road 11 and road 3.
						if(tmpSwitch.m_nConnectedRoadNum==11){
							tmpSwitch.m_nConnectedRoadNum = 3;
							m_pJunctRoadImage3.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage3.size(); s++){
								m_pJunctSwitchImage3.get(s).setVisible(false);
							}
							m_pJunctSwitchImage3.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 11;
							for(int s=0; s<m_pJunctSwitchImage3.size(); s++){
								m_pJunctSwitchImage3.get(s).setVisible(false);
							}
							m_pJunctSwitchImage3.get(1).setVisible(true);
							m_pJunctRoadImage3.setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage4.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(3);
					if(tmpSwitch.m_bSwitch){
						// Switch 4 alternates between road 5 and road 4. It uses sprites 2 and 0
						// rather than 3 and 1.
						if(tmpSwitch.m_nConnectedRoadNum==5){
							tmpSwitch.m_nConnectedRoadNum = 4;
							m_pJunctRoadImage4.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage4.size(); s++){
								m_pJunctSwitchImage4.get(s).setVisible(false);
							}
							m_pJunctSwitchImage4.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 5;
							m_pJunctRoadImage4.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage4.size(); s++){
								m_pJunctSwitchImage4.get(s).setVisible(false);
							}
							m_pJunctSwitchImage4.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage5.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(4);
					if(tmpSwitch.m_bSwitch){
						// Switch 5 alternates between road 10 and road 6, using sprites 2 and 0.
						if(tmpSwitch.m_nConnectedRoadNum==10){
							tmpSwitch.m_nConnectedRoadNum = 6;
							m_pJunctRoadImage5.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage5.size(); s++){
								m_pJunctSwitchImage5.get(s).setVisible(false);
							}
							m_pJunctSwitchImage5.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 10;
							m_pJunctRoadImage5.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage5.size(); s++){
								m_pJunctSwitchImage5.get(s).setVisible(false);
							}
							m_pJunctSwitchImage5.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage6.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(5);
					if(tmpSwitch.m_bSwitch){
						// Switch 6 alternates between road 7 and road 8, using sprites 2 and 0.
						if(tmpSwitch.m_nConnectedRoadNum==7){
							tmpSwitch.m_nConnectedRoadNum = 8;
							m_pJunctRoadImage6.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage6.size(); s++){
								m_pJunctSwitchImage6.get(s).setVisible(false);
							}
							m_pJunctSwitchImage6.get(2).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 7;
							m_pJunctRoadImage6.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage6.size(); s++){
								m_pJunctSwitchImage6.get(s).setVisible(false);
							}
							m_pJunctSwitchImage6.get(0).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage7.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(6);
					if(tmpSwitch.m_bSwitch){
						// Switch 7 alternates between road 8 and road 7.
						if(tmpSwitch.m_nConnectedRoadNum==8){
							tmpSwitch.m_nConnectedRoadNum = 7;
							m_pJunctRoadImage7.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage7.size(); s++){
								m_pJunctSwitchImage7.get(s).setVisible(false);
							}
							m_pJunctSwitchImage7.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 8;
							m_pJunctRoadImage7.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage7.size(); s++){
								m_pJunctSwitchImage7.get(s).setVisible(false);
							}
							m_pJunctSwitchImage7.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pJunctSwitchImage8.get(0)), touch)){
					playSound(Global.SOUND_TYPE.FLIP_SOUND);
					RoadSwitch tmpSwitch = m_arrSwitch.get(7);
					if(tmpSwitch.m_bSwitch){
						// Switch 8 alternates between road 10 and road 11.
						if(tmpSwitch.m_nConnectedRoadNum==10){
							tmpSwitch.m_nConnectedRoadNum = 11;
							m_pJunctRoadImage8.setVisible(false);
							for(int s=0; s<m_pJunctSwitchImage8.size(); s++){
								m_pJunctSwitchImage8.get(s).setVisible(false);
							}
							m_pJunctSwitchImage8.get(3).setVisible(true);
						}
						else{
							tmpSwitch.m_nConnectedRoadNum = 10;
							m_pJunctRoadImage8.setVisible(true);
							for(int s=0; s<m_pJunctSwitchImage8.size(); s++){
								m_pJunctSwitchImage8.get(s).setVisible(false);
							}
							m_pJunctSwitchImage8.get(1).setVisible(true);
						}
						return true;
					}
				}
				else if(CGRect.containsPoint(getRectOfSprite(m_pSpeedUpBtn), touch)){
					// There is no early return here; the final return true consumes the touch.
					onSpeedUp();
				}
				else{
					Train temp1 = null;
					for(int i=0; i<m_arrTrain.size(); i++){
						Train temp = m_arrTrain.get(i);
						// Road and switch numbers are 1-based. Road n is m_arrRoad.get(n-1) and
						// switch n is m_arrSwitch.get(n-1), so a 0 or out-of-range number throws.
						RailRoad currentRoad = m_arrRoad.get(temp.m_nLoadNum-1);
						RailRoad currentRoad1 = null;
						// This reads the current target point, so m_nCurrentTargetTurningPointIdx
						// must be a valid index on the train's road.
						CGPoint tmpRoadStart = CGPoint.ccp(currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).x,currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).y);
						// temp1 and currentRoad1 are set only for yellow trains and stay null for
						// other types.
						if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
							//set the temptrain to tail(which is yellow)
							temp1 = temp.tail;
							//set the road of tail
							currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum-1);
							CGPoint tmpRoadStart1 = CGPoint.ccp(currentRoad1.m_arrTurningPoints.get(temp1.m_nCurrentTargetTurningPointIdx).x,currentRoad1.m_arrTurningPoints.get(temp1.m_nCurrentTargetTurningPointIdx).y);
						}
						//find if touch one of the trains on road(two sprites of yellow trains on the road)
						if(CGRect.containsPoint(getRectOfSprite(temp.m_uiTrainImage), touch) || (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(getRectOfSprite(temp.tail.m_uiTrainImage), touch))){
							// If m_bTrainDirect is true, the train is heading toward higher
							// turning-point indices. Reversing flips the flag and moves the target
							// back one point, to the point it last passed.
							if(temp.m_bTrainDirect){//if going down
								//reverse the touched train
								temp.m_bTrainDirect = false; 
								temp.m_nCurrentTargetTurningPointIdx--;
								// An index below 0 means the point the train just passed lies on
								// the neighbouring road beyond switch 1. Reversing must therefore
								// carry the train back across that switch.
								if(temp.m_nCurrentTargetTurningPointIdx<0){//if the target point is less than zero (arrive at the begin side of this road)
									// Roads 13, 14 and 15 have no switch at their start. The train
									// bounces instead: it faces forward again toward point 1 of
									// the same road, the sprite turns 180 degrees, and the handler
									// returns at once.
									if(temp.m_nLoadNum == 13 || temp.m_nLoadNum ==14 || temp.m_nLoadNum == 15){
										temp.m_bTrainDirect = true; 
										temp.m_nCurrentTargetTurningPointIdx = 1;
										temp.m_nInitTrainRotation +=180;
										if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TAIL){
											temp1.m_nInitTrainRotation +=180;
										}
										playSound(Global.SOUND_TYPE.CHANGE_SOUND);
										return true;
									}
									RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwith1-1);
									// When m_fToSwitchDirect1 is true, this road meets the switch
									// on its own side. The train goes to whatever road the switch
									// currently connects, so flipping a switch changes where a
									// reversed train lands.
									if(currentRoad.m_fToSwitchDirect1){
										temp.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
										RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum-1);
										// The switch's m_nIdx decides which end of the new road
										// the train enters. If it matches the road's m_nSwith1,
										// the train starts at point 0 moving forward. If not, it
										// starts at the last point moving backward.
										if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
											temp.m_nCurrentTargetTurningPointIdx = 0;
											temp.m_bTrainDirect = true;
										}
										else{
											temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
											temp.m_bTrainDirect = false;
											if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
												temp1.m_bTrainDirect = false;
											}
										}
									}
									else{
										// Otherwise this road is one of the switch's branches. The
										// train may cross only while the switch points at this
										// road. If it does not, the index goes back to 0 and the
										// direction flag stays reversed.
										if(currentTarSwitch.m_nConnectedRoadNum == temp.m_nLoadNum){
											temp.m_nLoadNum = currentTarSwitch.m_nRoadNum;
											currentRoad = m_arrRoad.get(temp.m_nLoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad.m_nSwith1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else{
											temp.m_nCurrentTargetTurningPointIdx++;
										}
									}
								}
								// The rotation turns only after any road change, so the sprite
								// faces the new direction of travel.
								temp.m_nInitTrainRotation +=180;
								// A yellow train's tail is a second Train. It goes through the
								// same reversal rules on its own road, currentRoad1, which was
								// read before the head moved.
								if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
									if(temp1.m_bTrainDirect ){
										temp1.m_bTrainDirect = false; 
										temp1.m_nCurrentTargetTurningPointIdx--;
										if(temp1.m_nCurrentTargetTurningPointIdx<0){

											if(temp1.m_nLoadNum == 13 || temp1.m_nLoadNum ==14 || temp1.m_nLoadNum == 15){
												temp1.m_bTrainDirect = true; 
												temp1.m_nCurrentTargetTurningPointIdx = 1;
												return true;
											}

											RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwith1-1);
											if(currentRoad1.m_fToSwitchDirect1){
												temp1.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
												RailRoad currentRoad2 = m_arrRoad.get(temp1.m_nLoadNum-1);
												if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
													temp1.m_nCurrentTargetTurningPointIdx = 0;
													temp1.m_bTrainDirect = true;
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
													temp1.m_bTrainDirect = false;
												}
											}
											else{
												if(currentTarSwitch.m_nConnectedRoadNum == temp1.m_nLoadNum){
													temp1.m_nLoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx++;
												}
											}
										}
										temp1.m_nInitTrainRotation +=180;
									}
									else{
										temp1.m_bTrainDirect =true;
										temp1.m_nCurrentTargetTurningPointIdx++;
										if(temp1.m_nCurrentTargetTurningPointIdx>=currentRoad1.m_arrTurningPoints.size()){
											if(temp1.m_nLoadNum == 13 || temp1.m_nLoadNum ==14 || temp1.m_nLoadNum == 15){
												if(temp1.m_nLoadNum == 13){
													temp1.m_nLoadNum = 2;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(temp1.m_nLoadNum == 14){
													temp1.m_nLoadNum = 3;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(temp1.m_nLoadNum == 15){
													temp1.m_nLoadNum = 4;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
											}
											else{

												RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwith2-1);
												if(currentRoad1.m_fToSwitchDirect2){
													temp1.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else if(currentTarSwitch.m_nConnectedRoadNum == temp1.m_nLoadNum){
													temp1.m_nLoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx--;
												}
											}
										}
										// Here temp.tail is the same object as temp1.
										temp.tail.m_nInitTrainRotation +=180;
									}
								}
							playSound(Global.SOUND_TYPE.CHANGE_SOUND);
							return true;		
							}
							else{//if going up
								//reverse the touched train
								temp.m_bTrainDirect = true; 	
								temp.m_nCurrentTargetTurningPointIdx++;
								// This mirrors the forward case. An index at or past the size
								// means the train crosses switch 2 at the far end of the road.
								if(temp.m_nCurrentTargetTurningPointIdx>=currentRoad.m_arrTurningPoints.size()){
									// Roads 13, 14 and 15 run on into roads 2, 3 and 4 at point 1.
									// The separate ifs do not cascade: after 13 becomes 2, the
									// checks for 14 and 15 no longer match.
									if(temp.m_nLoadNum == 13 || temp.m_nLoadNum ==14 || temp.m_nLoadNum == 15){
										if(temp.m_nLoadNum == 13){
											temp.m_nLoadNum = 2;
											temp.m_nCurrentTargetTurningPointIdx = 1;
										}
										if(temp.m_nLoadNum == 14){
											temp.m_nLoadNum = 3;
											temp.m_nCurrentTargetTurningPointIdx = 1;	
										}
										if(temp.m_nLoadNum == 15){
											temp.m_nLoadNum = 4;
											temp.m_nCurrentTargetTurningPointIdx = 1;	
										}
									}
									else{
										RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwith2-1);
										if(currentRoad.m_fToSwitchDirect2){
											temp.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
											RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else if(currentTarSwitch.m_nConnectedRoadNum == temp.m_nLoadNum){
											temp.m_nLoadNum = currentTarSwitch.m_nRoadNum;
											RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum-1);
											if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
												temp.m_nCurrentTargetTurningPointIdx = 0;
												temp.m_bTrainDirect = true;
											}
											else{
												temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
												temp.m_bTrainDirect = false;
											}
										}
										else{
											temp.m_nCurrentTargetTurningPointIdx--;
										}
									}
								}
								temp.m_nInitTrainRotation +=180;
								if(temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN){
									if(temp1.m_bTrainDirect){
										temp1.m_bTrainDirect = false; 
										temp1.m_nCurrentTargetTurningPointIdx--;
										if(temp1.m_nCurrentTargetTurningPointIdx<0){

											if(temp1.m_nLoadNum == 13 || temp1.m_nLoadNum ==14 || temp1.m_nLoadNum == 15){
												temp1.m_bTrainDirect = true; 
												temp1.m_nCurrentTargetTurningPointIdx = 1;
											}

											RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwith1-1);
											if(currentRoad1.m_fToSwitchDirect1){
												temp1.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
												RailRoad currentRoad2 = m_arrRoad.get(temp1.m_nLoadNum-1);
												if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
													temp1.m_nCurrentTargetTurningPointIdx = 0;
													temp1.m_bTrainDirect = true;
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
													temp1.m_bTrainDirect = false;
												}
											}
											else{
												if(currentTarSwitch.m_nConnectedRoadNum == temp1.m_nLoadNum){
													temp1.m_nLoadNum = currentTarSwitch.m_nRoadNum;
													currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad1.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx++;
												}
											}
										}
										temp1.m_nInitTrainRotation +=180;
									}
									else{
										temp.tail.m_bTrainDirect = true; 
										temp1.m_nCurrentTargetTurningPointIdx++;
										if(temp1.m_nCurrentTargetTurningPointIdx>=currentRoad1.m_arrTurningPoints.size()){
											if(temp1.m_nLoadNum == 13 || temp1.m_nLoadNum ==14 || temp1.m_nLoadNum == 15){
												if(temp1.m_nLoadNum == 13){
													temp1.m_nLoadNum = 2;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(temp1.m_nLoadNum == 14){
													temp1.m_nLoadNum = 3;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
												if(temp1.m_nLoadNum == 15){
													temp1.m_nLoadNum = 4;
													temp1.m_nCurrentTargetTurningPointIdx = 1;	
												}
											}
											else{
												RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad1.m_nSwith2-1);
												if(currentRoad1.m_fToSwitchDirect2){
													temp1.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else if(currentTarSwitch.m_nConnectedRoadNum == temp1.m_nLoadNum){
													temp1.m_nLoadNum = currentTarSwitch.m_nRoadNum;
													RailRoad currentRoad2 = m_arrRoad.get(temp1.m_nLoadNum-1);
													if(currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1){
														temp1.m_nCurrentTargetTurningPointIdx = 0;
														temp1.m_bTrainDirect = true;
													}
													else{
														temp1.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size()-1;
														temp1.m_bTrainDirect = false;
													}
												}
												else{
													temp1.m_nCurrentTargetTurningPointIdx--;
												}
											}
										}
										temp.tail.m_nInitTrainRotation +=180;
									}
								}
							playSound(Global.SOUND_TYPE.CHANGE_SOUND);
							playSound(Global.SOUND_TYPE.CHANGE_SOUND);
							return true;
							}
						}
					}
				}
			}
			// The touch is always reported as handled, including after game over and when nothing
			// was hit.
			return true;
		}

	}
}
