package org.Zenvador.AddictiveRailRoads.com;

import android.app.Activity;
import java.util.ArrayList;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class AddictiveRailRoads extends Activity {
    /**
     * The screen height is used as camera_height - y to flip between the top-origin coordinates of
     * switch points and station boxes and the layer's node positions.
     */
    private static float camera_width = 0.0f, camera_height = 0.0f;

    /**
     * These scale factors apply to sprite sizes and to pixel offsets, so layouts stay in
     * proportion on any screen.
     */
    static private float g_fScaleX = 0.0f;
    static private float g_fScaleY = 0.0f;

    /**
     * This layer holds the track, switches and trains. onTimer runs once per scheduled tick and is
     * unscheduled on a crash.
     */
    static class GameScene extends CCLayer
    {
        int m_nRoadIdx;
        int m_nRoadNum;
        int m_nTrainCreateCount;
        int m_nTrainCreateInterval;
        CCSprite m_uiAttention;

        boolean m_fGameOver;

        /**
         * m_arrRoad and m_arrSwitch are indexed by their 1-based number minus one. m_arrTrain
         * shrinks as trains reach their station.
         */
        ArrayList<RailRoad> m_arrRoad;
        ArrayList<Train> m_arrTrain;
        ArrayList<RoadSwitch> m_arrSwitch;

        CCSprite m_pRedStationImage;
        CCSprite m_pYellowStationImage;
        CCSprite m_pBlueStationImage;

        CCSprite m_pJunctRoadImage1;
        CCSprite m_pJunctRoadImage2;
        CCSprite m_pJunctRoadImage3;
        CCSprite m_pJunctRoadImage4;
        CCSprite m_pJunctRoadImage5;
        CCSprite m_pJunctRoadImage6;
        CCSprite m_pJunctRoadImage7;
        CCSprite m_pJunctRoadImage8;

        /**
         * These are per-junction state images. onTimer hides them all and shows one, using indices
         * up to 5.
         */
        ArrayList<CCSprite> m_pJunctSwitchImage1;
        ArrayList<CCSprite> m_pJunctSwitchImage2;
        ArrayList<CCSprite> m_pJunctSwitchImage3;
        ArrayList<CCSprite> m_pJunctSwitchImage4;
        ArrayList<CCSprite> m_pJunctSwitchImage5;
        ArrayList<CCSprite> m_pJunctSwitchImage6;
        ArrayList<CCSprite> m_pJunctSwitchImage7;
        ArrayList<CCSprite> m_pJunctSwitchImage8;

        private CCSprite sprite;

        CCLabel m_pScoreLabel;



        // Update Position
        public void onTimer( float aDelta)
        {
            // The label is refreshed on every call, so score changes later in this tick show on
            // the next one.
            m_pScoreLabel.setString( String.format("SCORE:    %d", Global.g_nGameScore) );


            // From a score of 3 on, the cycle is 120 ticks. The counter is not reset, so the new
            // period takes effect at the next multiple of 120.
            if ( Global.g_nGameScore >= 3 )
                m_nTrainCreateInterval =  120;

            // Process Create Train Event
            if ( m_nTrainCreateCount % m_nTrainCreateInterval == 0 )
            {
                // (int)(random * 100) is 0 to 99, so % 3 picks road 0, 1 or 2 in 34, 33 and 33
                // cases out of 100.
                m_nRoadIdx = (int)(Math.random() * 100) % 3 ;
                m_uiAttention = CCSprite.sprite("train/gfx/warning.png");
                m_uiAttention.setScaleX( g_fScaleX );
                m_uiAttention.setScaleY( g_fScaleY );
                if ( m_nRoadIdx == 0 )
                {
                    // Indices 12, 13 and 14 hold roads 13, 14 and 15, the roads trains enter on.
                    // The warning goes at the first turning point, moved by a scaled offset that
                    // differs per road.
                    m_uiAttention.setPosition( m_arrRoad.get(12).m_arrTurningPoints.get(0).x,
                                               m_arrRoad.get(12).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x - 25 * g_fScaleX,
                                                m_uiAttention.getPosition().y );
                }
                else if ( m_nRoadIdx == 1 )
                {
                    m_uiAttention.setPosition( m_arrRoad.get(13).m_arrTurningPoints.get(0).x,
                            m_arrRoad.get(13).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x,
                                                m_uiAttention.getPosition().y + 50 * g_fScaleY );
                }
                else
                {
                    m_uiAttention.setPosition( m_arrRoad.get(14).m_arrTurningPoints.get(0).x,
                            m_arrRoad.get(14).m_arrTurningPoints.get(0).y );
                    m_uiAttention.setPosition(  m_uiAttention.getPosition().x + 25 * g_fScaleX,
                                                m_uiAttention.getPosition().y );
                }
                // Z-order 1 keeps the warning below the game-over overlay (4) and the arrival
                // pop-ups (5).
                this.addChild( m_uiAttention , 1);
                playSound( Global.SOUND_TYPE.WARNING_SOUND);
            }
            // Precedence makes this (count % interval) / 10 >= 3, so the train appears 30 ticks
            // after its warning: a warning at 120 gives a train at 150. Clearing m_uiAttention
            // makes this fire once per warning, and m_nRoadIdx still holds the road picked with
            // the warning. With an interval of 30 or less the remainder never reaches 30, and no
            // train is created.
            if ( m_uiAttention != null  && m_nTrainCreateCount % m_nTrainCreateInterval / 10 >= 3 )
            {
                removeChild( m_uiAttention, true);
                m_uiAttention = null;

                CreateTrainObject( m_nRoadIdx );
            }
            // The counter is incremented after both checks, so the warning test and the spawn test
            // read the same count.
            m_nTrainCreateCount++;

            // Process Switch Event
            for ( int j = 0; j < m_arrSwitch.size(); j++)
            {
                // A switch is marked switchable for each train that does not cover it and locked
                // at the first train that does. The break at the end of the locked branch keeps a
                // later train from unlocking it. With no trains the inner loop never runs, so the
                // switch keeps its previous state and images.
                RoadSwitch tmp = m_arrSwitch.get(j);
                for ( int i = 0; i < m_arrTrain.size(); i++)
                {
                    Train temp = m_arrTrain.get(i);
                    // The switch point is flipped by camera_height before testing, to match the
                    // sprite rectangle. A yellow train covers the switch if either its head or its
                    // tail sprite contains the point.
                    if ( !CGRect.containsPoint( getRectOfSprite(temp.m_uiTrainImage), CGPoint.make(tmp.m_ptPoint.x,camera_height - tmp.m_ptPoint.y) )  &&
                         !( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint( getRectOfSprite(temp.tail.m_uiTrainImage), CGPoint.make(tmp.m_ptPoint.x,camera_height - tmp.m_ptPoint.y) ) ) )
                        {
                            tmp.m_bSwitch = true;
                            // Switch j drives junction images j+1. The image shown depends on
                            // whether the switch is connected to the road number tested in each
                            // case: 1, 2, 3, 4, 6, 8, 7 and 11. Cases 0 to 2, 6 and 7 use image 3
                            // or 1, and cases 3 to 5 use image 2 or 0. Each list must hold entries
                            // for the indices used here and in the locked branch.
                            switch (j)
                            {
                                case 0:
                                    if (tmp.m_nConnectedRoadNum == 1)
                                    {
                                        m_pJunctRoadImage1.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                            m_pJunctSwitchImage1.get(s).setVisible(false);
                                        m_pJunctSwitchImage1.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage1.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                            m_pJunctSwitchImage1.get(s).setVisible(false);
                                        m_pJunctSwitchImage1.get(1).setVisible(true);
                                    }
                                    break;
                                case 1:
                                    if (tmp.m_nConnectedRoadNum == 2)
                                    {
                                        m_pJunctRoadImage2.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                            m_pJunctSwitchImage2.get(s).setVisible(false);
                                        m_pJunctSwitchImage2.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage2.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                            m_pJunctSwitchImage2.get(s).setVisible(false);
                                        m_pJunctSwitchImage2.get(1).setVisible(true);
                                    }
                                    break;
                                case 2:
                                    if (tmp.m_nConnectedRoadNum == 3)
                                    {
                                        m_pJunctRoadImage3.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                            m_pJunctSwitchImage3.get(s).setVisible(false);
                                        m_pJunctSwitchImage3.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage3.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                            m_pJunctSwitchImage3.get(s).setVisible(false);
                                        m_pJunctSwitchImage3.get(1).setVisible(true);
                                    }
                                    break;
                                case 3:
                                    if (tmp.m_nConnectedRoadNum == 4)
                                    {
                                        m_pJunctRoadImage4.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                            m_pJunctSwitchImage4.get(s).setVisible(false);
                                        m_pJunctSwitchImage4.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage4.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                            m_pJunctSwitchImage4.get(s).setVisible(false);
                                        m_pJunctSwitchImage4.get(0).setVisible(true);
                                    }
                                    break;
                                case 4:
                                    if (tmp.m_nConnectedRoadNum == 6)
                                    {
                                        m_pJunctRoadImage5.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                            m_pJunctSwitchImage5.get(s).setVisible(false);
                                        m_pJunctSwitchImage5.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage5.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                            m_pJunctSwitchImage5.get(s).setVisible(false);
                                        m_pJunctSwitchImage5.get(0).setVisible(true);
                                    }
                                    break;
                                case 5:
                                    if (tmp.m_nConnectedRoadNum == 8)
                                    {
                                        m_pJunctRoadImage6.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                            m_pJunctSwitchImage6.get(s).setVisible(false);
                                        m_pJunctSwitchImage6.get(2).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage6.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                            m_pJunctSwitchImage6.get(s).setVisible(false);
                                        m_pJunctSwitchImage6.get(0).setVisible(true);
                                    }
                                    break;
                                case 6:
                                    if (tmp.m_nConnectedRoadNum == 7)
                                    {
                                        m_pJunctRoadImage7.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                            m_pJunctSwitchImage7.get(s).setVisible(false);
                                        m_pJunctSwitchImage7.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        m_pJunctRoadImage7.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                            m_pJunctSwitchImage7.get(s).setVisible(false);
                                        m_pJunctSwitchImage7.get(1).setVisible(true);
                                    }
                                    break;
                                case 7:
                                    if (tmp.m_nConnectedRoadNum == 11)
                                    {
                                        m_pJunctRoadImage8.setVisible(false);
                                        for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                            m_pJunctSwitchImage8.get(s).setVisible(false);
                                        m_pJunctSwitchImage8.get(3).setVisible(true);
                                    }
                                    else
                                    {
                                        // For switch 8, any road other than 11 is overwritten with
                                        // 10 on each unlocked pass, so it only settles on 10 or
                                        // 11.
                                        tmp.m_nConnectedRoadNum = 10;
                                        m_pJunctRoadImage8.setVisible(true);
                                        for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                            m_pJunctSwitchImage8.get(s).setVisible(false);
                                        m_pJunctSwitchImage8.get(1).setVisible(true);
                                    }
                                    break;
                            }
                        }
                        else
                        {
                            // A train is on the switch: lock it
                            tmp.m_bSwitch = false;
                            // The locked image is index 5 for cases 0 to 2, 6 and 7, and index 4
                            // for cases 3 to 5. All images are hidden first so that exactly one
                            // state image shows.
                            switch (j)
                            {
                                case 0:
                                    for ( int s = 0; s < m_pJunctSwitchImage1.size(); s++ )
                                        m_pJunctSwitchImage1.get(s).setVisible(false);
                                    m_pJunctSwitchImage1.get(5).setVisible(true);
                                    break;
                                case 1:
                                    for ( int s = 0; s < m_pJunctSwitchImage2.size(); s++ )
                                        m_pJunctSwitchImage2.get(s).setVisible(false);
                                    m_pJunctSwitchImage2.get(5).setVisible(true);
                                    break;
                                case 2:
                                    for ( int s = 0; s < m_pJunctSwitchImage3.size(); s++ )
                                        m_pJunctSwitchImage3.get(s).setVisible(false);
                                    m_pJunctSwitchImage3.get(5).setVisible(true);
                                    break;
                                case 3:
                                    for ( int s = 0; s < m_pJunctSwitchImage4.size(); s++ )
                                        m_pJunctSwitchImage4.get(s).setVisible(false);
                                    m_pJunctSwitchImage4.get(4).setVisible(true);
                                    break;
                                case 4:
                                    for ( int s = 0; s < m_pJunctSwitchImage5.size(); s++ )
                                        m_pJunctSwitchImage5.get(s).setVisible(false);
                                    m_pJunctSwitchImage5.get(4).setVisible(true);
                                    break;
                                case 5:
                                    for ( int s = 0; s < m_pJunctSwitchImage6.size(); s++ )
                                        m_pJunctSwitchImage6.get(s).setVisible(false);
                                    m_pJunctSwitchImage6.get(4).setVisible(true);
                                    break;
                                case 6:
                                    for ( int s = 0; s < m_pJunctSwitchImage7.size(); s++ )
                                        m_pJunctSwitchImage7.get(s).setVisible(false);
                                    m_pJunctSwitchImage7.get(5).setVisible(true);
                                    break;
                                case 7:
                                    for ( int s = 0; s < m_pJunctSwitchImage8.size(); s++ )
                                        m_pJunctSwitchImage8.get(s).setVisible(false);
                                    m_pJunctSwitchImage8.get(5).setVisible(true);
                                    break;
                            }
                            // Stopping at the first covering train makes the lock the final state
                            // for this switch in this tick.
                            break;
                        }
                }
            }
            // Process Train Move Event
            for ( int i = 0; i < m_arrTrain.size(); i++)
            {
                Train temp = m_arrTrain.get(i);
                Train temp1 = null;
                // Road numbers are 1-based: road n is m_arrRoad.get(n - 1). The switch numbers
                // m_nSwith1 and m_nSwith2 follow the same rule with m_arrSwitch.
                RailRoad currentRoad = m_arrRoad.get(temp.m_nLoadNum-1);
                RailRoad currentRoad1 = null;
                CGPoint currentTarTurnPoint = CGPoint.ccp(  currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).x,
                                                            currentRoad.m_arrTurningPoints.get(temp.m_nCurrentTargetTurningPointIdx).y );
                CGPoint currentTarTurnPoint1 = null;
                float rTarDist1=0.0f;
                float rTarDist = (float)Math.sqrt(
                        Math.pow((double) ( currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x ),2) +
                        Math.pow((double) ( currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y ),2) ) ;
                // A yellow train has a second Train in tail with its own road, target index and
                // direction, and both are routed here.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN)
                {
                    temp1 = temp.tail;
                    currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum - 1);
                    currentTarTurnPoint1 = CGPoint.ccp(currentRoad1.m_arrTurningPoints.get(temp1.m_nCurrentTargetTurningPointIdx).x,
                            currentRoad1.m_arrTurningPoints.get(temp1.m_nCurrentTargetTurningPointIdx).y);
                    rTarDist1 = (float) Math.sqrt(
                            Math.pow((double) (currentTarTurnPoint1.x - temp1.m_uiTrainImage.getPosition().x), 2) +
                                    Math.pow((double) (currentTarTurnPoint1.y - temp1.m_uiTrainImage.getPosition().y), 2));
                }
                // Within one step of the target, the train snaps onto it and picks the next target
                // instead of moving, so it never overshoots a turning point. For a yellow train,
                // the tail reaching its target also counts.
                if ( rTarDist <= temp.m_rSpeed  || (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && rTarDist1 <= temp.m_rSpeed ) )
                {
                    if ( temp.m_nTrainType != Global.TRAIN_TYPE.YELLOW_TRAIN ) {
                        temp.m_uiTrainImage.setPosition(currentTarTurnPoint.x, currentTarTurnPoint.y);
                    }
                    else{
                        // If the tail is in reach it is snapped, even when the head is too;
                        // otherwise the head is snapped.
                        if (rTarDist1 <= temp.m_rSpeed)
                            temp1.m_uiTrainImage.setPosition(currentTarTurnPoint1.x, currentTarTurnPoint1.y);
                        else
                            temp.m_uiTrainImage.setPosition(currentTarTurnPoint.x, currentTarTurnPoint.y);
                    }

                    // This reduces to "yellow train and the head is not within one step". So the
                    // tail's route advances only when the head is not also arriving on this tick.
                    // In every other case the head's route advances below.
                    if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && !(  temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN &&  rTarDist <= temp.m_rSpeed))
                    {
                        if (temp1.m_bTrainDirect) {
                            temp1.m_nCurrentTargetTurningPointIdx++;
                            if (temp1.m_nCurrentTargetTurningPointIdx >= currentRoad1.m_arrTurningPoints.size()) {
                                // The tail leaves the entry roads 13, 14 and 15 onto road 2, 3 or
                                // 4 at turning point 1, as the head does.
                                if (temp1.m_nLoadNum == 13 || temp1.m_nLoadNum == 14 || temp1.m_nLoadNum == 15) {
                                    if (temp1.m_nLoadNum == 13) {
                                        temp1.m_nLoadNum = 2;
                                        temp1.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp1.m_nLoadNum == 14) {
                                        temp1.m_nLoadNum = 3;
                                        temp1.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp1.m_nLoadNum == 15) {
                                        temp1.m_nLoadNum = 4;
                                        temp1.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                } else {
                                    RoadSwitch currentTarSwitch1 = m_arrSwitch.get(currentRoad1.m_nSwith2 - 1);
                                    if (currentRoad1.m_fToSwitchDirect2) {
                                        temp1.m_nLoadNum = currentTarSwitch1.m_nConnectedRoadNum;
                                        RailRoad currentRoad11 = m_arrRoad.get(temp1.m_nLoadNum - 1);
                                        if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwith1) {
                                            temp1.m_nCurrentTargetTurningPointIdx = 0;
                                            temp1.m_bTrainDirect = true;
                                        } else {
                                            temp1.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                            temp1.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch1.m_nConnectedRoadNum == temp1.m_nLoadNum) {
                                            temp1.m_nLoadNum = currentTarSwitch1.m_nRoadNum;
                                            currentRoad1 = m_arrRoad.get(temp1.m_nLoadNum - 1);
                                            if (currentTarSwitch1.m_nIdx == currentRoad1.m_nSwith1) {
                                                temp1.m_nCurrentTargetTurningPointIdx = 0;
                                                temp1.m_bTrainDirect = true;
                                            } else {
                                                temp1.m_nCurrentTargetTurningPointIdx = currentRoad1.m_arrTurningPoints.size() - 1;
                                                temp1.m_bTrainDirect = false;
                                            }
                                        } else {
                                            temp1.m_nCurrentTargetTurningPointIdx--;
                                            // The tail waits at its last turning point while the
                                            // switch points elsewhere, and continue skips this
                                            // train's checks for this tick.
                                            continue;
                                        }
                                    }
                                }
                            }
                        }else{
                            temp1.m_nCurrentTargetTurningPointIdx--;
                            if (temp1.m_nCurrentTargetTurningPointIdx < 0) {
                                if (temp1.m_nLoadNum == 13 || temp1.m_nLoadNum == 14 || temp1.m_nLoadNum == 15) {
                                    temp1.m_bTrainDirect = true;
                                    temp1.m_nCurrentTargetTurningPointIdx = 1;
                                    // As with the head, this return ends the whole tick, so every
                                    // train after this one skips all its steps until the next
                                    // call.
                                    return;
                                } else {
                                    RoadSwitch currentTarSwitch1 = m_arrSwitch.get(currentRoad1.m_nSwith1 - 1);
                                    if (currentRoad1.m_fToSwitchDirect1) {
                                        temp1.m_nLoadNum = currentTarSwitch1.m_nConnectedRoadNum;
                                        RailRoad currentRoad11 = m_arrRoad.get(temp1.m_nLoadNum - 1);
                                        if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwith1) {
                                            temp1.m_nCurrentTargetTurningPointIdx = 0;
                                            temp1.m_bTrainDirect = true;
                                        } else {
                                            temp1.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                            temp1.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch1.m_nConnectedRoadNum == temp1.m_nLoadNum) {
                                            temp1.m_nLoadNum = currentTarSwitch1.m_nRoadNum;
                                            RailRoad currentRoad11 = m_arrRoad.get(temp1.m_nLoadNum - 1);
                                            if (currentTarSwitch1.m_nIdx == currentRoad11.m_nSwith1) {
                                                temp1.m_nCurrentTargetTurningPointIdx = 0;
                                                temp1.m_bTrainDirect = true;
                                            } else {
                                                temp1.m_nCurrentTargetTurningPointIdx = currentRoad11.m_arrTurningPoints.size() - 1;
                                                temp1.m_bTrainDirect = false;
                                            }
                                        } else {
                                            temp1.m_nCurrentTargetTurningPointIdx++;
                                            // The tail waits at turning point 0 while the switch
                                            // points elsewhere, and continue skips this train's
                                            // checks for this tick.
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        if (temp.m_bTrainDirect) {
                            temp.m_nCurrentTargetTurningPointIdx++;
                            if (temp.m_nCurrentTargetTurningPointIdx >= currentRoad.m_arrTurningPoints.size()) {
                                // Roads 13, 14 and 15 are the entry roads. Running off their far
                                // end moves the train onto road 2, 3 or 4 at turning point 1,
                                // still moving forward. The separate ifs cannot chain because 2, 3
                                // and 4 never match the later tests.
                                if (temp.m_nLoadNum == 13 || temp.m_nLoadNum == 14 || temp.m_nLoadNum == 15) {
                                    if (temp.m_nLoadNum == 13) {
                                        temp.m_nLoadNum = 2;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp.m_nLoadNum == 14) {
                                        temp.m_nLoadNum = 3;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                    if (temp.m_nLoadNum == 15) {
                                        temp.m_nLoadNum = 4;
                                        temp.m_nCurrentTargetTurningPointIdx = 1;
                                    }
                                } else {
                                    // At the far end the train meets switch m_nSwith2. If
                                    // m_fToSwitchDirect2 is set, the road feeds the switch and the
                                    // train takes whatever road the switch is connected to.
                                    // Otherwise this road is a branch, and it passes onto the
                                    // switch's m_nRoadNum only when the switch is connected to it.
                                    RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwith2 - 1);
                                    if (currentRoad.m_fToSwitchDirect2) {
                                        temp.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
                                        RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum - 1);
                                        // On the new road, entering at its m_nSwith1 end means
                                        // starting at index 0 moving forward. Entering at the
                                        // other end means starting at the last index moving
                                        // backward.
                                        if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1) {
                                            temp.m_nCurrentTargetTurningPointIdx = 0;
                                            temp.m_bTrainDirect = true;
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                            temp.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch.m_nConnectedRoadNum == temp.m_nLoadNum) {
                                            temp.m_nLoadNum = currentTarSwitch.m_nRoadNum;
                                            currentRoad = m_arrRoad.get(temp.m_nLoadNum - 1);
                                            if (currentTarSwitch.m_nIdx == currentRoad.m_nSwith1) {
                                                temp.m_nCurrentTargetTurningPointIdx = 0;
                                                temp.m_bTrainDirect = true;
                                            } else {
                                                temp.m_nCurrentTargetTurningPointIdx = currentRoad.m_arrTurningPoints.size() - 1;
                                                temp.m_bTrainDirect = false;
                                            }
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx--;
                                            // The switch points away from this road. Stepping the
                                            // index back keeps the train aimed at the last turning
                                            // point, so it waits there and retries on every call
                                            // until the switch is set to this road. The continue
                                            // also skips this train's danger, collision and
                                            // station checks for this tick.
                                            continue;
                                        }
                                    }
                                }
                            }
                        }else{
                            temp.m_nCurrentTargetTurningPointIdx--;
                            if (temp.m_nCurrentTargetTurningPointIdx < 0) {
                                // Backing off the start of an entry road turns the train round, so
                                // it goes forward again from turning point 1.
                                if (temp.m_nLoadNum == 13 || temp.m_nLoadNum == 14 || temp.m_nLoadNum == 15) {
                                    temp.m_bTrainDirect = true;
                                    temp.m_nCurrentTargetTurningPointIdx = 1;
                                    // Returning here ends the whole tick, not just this train.
                                    // Later trains in the list are not moved or checked for
                                    // danger, collisions or arrival until the next call.
                                    return;
                                } else {
                                    // This is the backward mirror of the forward case, using the
                                    // road's first switch and m_fToSwitchDirect1.
                                    RoadSwitch currentTarSwitch = m_arrSwitch.get(currentRoad.m_nSwith1 - 1);
                                    if (currentRoad.m_fToSwitchDirect1) {
                                        temp.m_nLoadNum = currentTarSwitch.m_nConnectedRoadNum;
                                        RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum - 1);
                                        if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1) {
                                            temp.m_nCurrentTargetTurningPointIdx = 0;
                                            temp.m_bTrainDirect = true;
                                        } else {
                                            temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                            temp.m_bTrainDirect = false;
                                            // Only in this transition is the tail's direction set
                                            // backward along with the head's.
                                            if (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN)
                                                temp1.m_bTrainDirect = false;
                                        }
                                    } else {
                                        if (currentTarSwitch.m_nConnectedRoadNum == temp.m_nLoadNum) {
                                            temp.m_nLoadNum = currentTarSwitch.m_nRoadNum;
                                            RailRoad currentRoad2 = m_arrRoad.get(temp.m_nLoadNum - 1);
                                            if (currentTarSwitch.m_nIdx == currentRoad2.m_nSwith1) {
                                                temp.m_nCurrentTargetTurningPointIdx = 0;
                                                temp.m_bTrainDirect = true;
                                            } else {
                                                temp.m_nCurrentTargetTurningPointIdx = currentRoad2.m_arrTurningPoints.size() - 1;
                                                temp.m_bTrainDirect = false;
                                            }
                                        } else {
                                            // This mirrors the forward case. Restoring index 0
                                            // parks the train at the road's start while the switch
                                            // points elsewhere, and continue skips its remaining
                                            // checks this tick.
                                            temp.m_nCurrentTargetTurningPointIdx++;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // The train moves exactly m_rSpeed per call along the unit vector to its
                    // target. aDelta is not used, so the speed depends on the call rate. In this
                    // branch rTarDist (and rTarDist1 for a yellow train) is larger than m_rSpeed,
                    // so neither divisor is zero when the speed is non-negative.
                    float rSpeedX = 0.0f;
                    float rSpeedY = 0.0f;

                    if (temp.m_nTrainType != Global.TRAIN_TYPE.YELLOW_TRAIN) {
                        rSpeedX = temp.m_rSpeed * (currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist;
                        rSpeedY = temp.m_rSpeed * (currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) / rTarDist;
                        // acos of dx/dist gives 0 to 180 degrees, and scaling by -180/PI turns
                        // that into 0 to -180, added to m_nInitTrainRotation. The next step
                        // negates the result when moving downward. With an initial rotation of 0:
                        // heading right gives 0, left -180, up -90 and down +90. The negation also
                        // flips the initial rotation.
                        temp.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist) / Math.PI * (-180)));
                        if ((currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) < 0) {
                            temp.m_uiTrainImage.setRotation(-1.0f * temp.m_uiTrainImage.getRotation());
                        }
                        temp.m_uiTrainImage.setPosition(temp.m_uiTrainImage.getPosition().x + rSpeedX, temp.m_uiTrainImage.getPosition().y + rSpeedY);
                        temp.m_pDangerImage.setPosition(temp.m_uiTrainImage.getPosition().x, temp.m_uiTrainImage.getPosition().y);
                        // The tail image is shifted by the same step but not rotated.
                        if (temp.m_uiTrainTailImage != null)
                            temp.m_uiTrainTailImage.setPosition(temp.m_uiTrainTailImage.getPosition().x + rSpeedX, temp.m_uiTrainTailImage.getPosition().y + rSpeedY);
                    }else{
                        rSpeedX = temp.m_rSpeed * (currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist;
                        rSpeedY = temp.m_rSpeed * (currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) / rTarDist;
                        temp.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint.x - temp.m_uiTrainImage.getPosition().x) / rTarDist) / Math.PI * (-180)));
                        if ((currentTarTurnPoint.y - temp.m_uiTrainImage.getPosition().y) < 0) {
                            temp.m_uiTrainImage.setRotation(-1.0f * temp.m_uiTrainImage.getRotation());
                        }
                        temp.m_uiTrainImage.setPosition(temp.m_uiTrainImage.getPosition().x + rSpeedX, temp.m_uiTrainImage.getPosition().y + rSpeedY);
                        temp.m_pDangerImage.setPosition(temp.m_uiTrainImage.getPosition().x, temp.m_uiTrainImage.getPosition().y);
                        if (temp.m_uiTrainTailImage != null)
                            temp.m_uiTrainTailImage.setPosition(temp.m_uiTrainTailImage.getPosition().x + rSpeedX, temp.m_uiTrainTailImage.getPosition().y + rSpeedY);

                        rSpeedX = temp1.m_rSpeed * (currentTarTurnPoint1.x - temp1.m_uiTrainImage.getPosition().x) / rTarDist1;
                        rSpeedY = temp1.m_rSpeed * (currentTarTurnPoint1.y - temp1.m_uiTrainImage.getPosition().y) / rTarDist1;
                        // The tail car is turned using the head's m_nInitTrainRotation.
                        temp1.m_uiTrainImage.setRotation((float) (temp.m_nInitTrainRotation + Math.acos((currentTarTurnPoint1.x - temp1.m_uiTrainImage.getPosition().x) / rTarDist1) / Math.PI * (-180)));
                        if ((currentTarTurnPoint1.y - temp1.m_uiTrainImage.getPosition().y) < 0) {
                            temp1.m_uiTrainImage.setRotation(-1.0f * temp1.m_uiTrainImage.getRotation());
                        }
                        temp1.m_uiTrainImage.setPosition(temp1.m_uiTrainImage.getPosition().x + rSpeedX, temp1.m_uiTrainImage.getPosition().y + rSpeedY);
                        if ( temp1.m_pDangerImage != null )
                            temp1.m_pDangerImage.setPosition(temp1.m_uiTrainImage.getPosition().x, temp1.m_uiTrainImage.getPosition().y);
                        if ( temp1.m_uiTrainTailImage != null )
                            temp1.m_uiTrainTailImage.setPosition(temp1.m_uiTrainTailImage.getPosition().x + rSpeedX, temp1.m_uiTrainTailImage.getPosition().y + rSpeedY);
                    }
                }

                // Check if this is a dangerouce status
                temp.m_bDangerouce = false;
                // Distances use head sprites only. Every close pair plays the horn on each tick it
                // stays close.
                for ( int j = 0; j < m_arrTrain.size(); j++ )
                {
                    if ( j == i ) continue;
                    Train tmp = m_arrTrain.get(j);
                    float dist = (float) Math.pow( Math.pow(temp.m_uiTrainImage.getPosition().x - tmp.m_uiTrainImage.getPosition().x, 2 ) +
                                                   Math.pow(temp.m_uiTrainImage.getPosition().y - tmp.m_uiTrainImage.getPosition().y, 2),  0.5);
                    if ( dist <= Global.DISTANCE_LIMIT )  {
                        temp.m_bDangerouce = true;
                        playSound( Global.SOUND_TYPE.HORN_SOUND );
                        // A crash needs both the same road and overlapping sprites. For a yellow
                        // train, its tail is also tested against the other train's head.
                        if ( (temp.m_nLoadNum == tmp.m_nLoadNum && CGRect.intersects( getRectOfSprite(temp.m_uiTrainImage), getRectOfSprite(tmp.m_uiTrainImage) )) ||
                                (temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && temp.tail.m_nLoadNum == tmp.m_nLoadNum && CGRect.intersects( getRectOfSprite(temp.tail.m_uiTrainImage), getRectOfSprite(tmp.m_uiTrainImage) ) )){
                            playSound( Global.SOUND_TYPE.CRASH_SOUND );
                            // Unscheduling stops later calls, but this call keeps running. Every
                            // crashing pair found in it adds another game-over overlay and menu.
                            this.unschedule("onTimer");

                            // New game Over Page
                            CCSprite gameOverSprite = CCSprite.sprite("train/gfx/gameOverMenu.png");
                            gameOverSprite.setScaleX( g_fScaleX );
                            gameOverSprite.setScaleY( g_fScaleY );
                            gameOverSprite.setPosition( camera_width / 2, camera_height/ 2 );
                            this.addChild( gameOverSprite, 4 );

                            CCMenuItemImage goMenu = CCMenuItemImage.item( "train/gfx/gamePausedMenuMenuPressed.png",
                                                                     "train/gfx/gamePausedMenuMenuPressed.png",
                                                               this, "onMenu" );
                            goMenu.setScaleX( g_fScaleX );
                            goMenu.setScaleY( g_fScaleY );
                            goMenu.setPosition( camera_width / 2, camera_height*0.9f / 2);
                            CCMenu menu = CCMenu.menu(goMenu);
                            // With the menu at the origin, goMenu's position is taken in layer
                            // coordinates.
                            menu.setPosition(0.0f, 0.0f);
                            this.addChild(menu, 4);

                            m_fGameOver = true;
                        }
                    }
                }
                if ( temp.m_bDangerouce )
                    temp.m_pDangerImage.setVisible(true);
                else
                    temp.m_pDangerImage.setVisible(false);

                // Check If arriving at station
                CGRect tmpRedStRec = CGRect.make(m_pRedStationImage.getPosition().x,
                                                 camera_height-(m_pRedStationImage.getPosition().y + m_pRedStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                 m_pRedStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                 m_pRedStationImage.getContentSize().getHeight()*g_fScaleY/3);
                CGRect tmpYellStRec = CGRect.make((float) (m_pYellowStationImage.getPosition().x - m_pYellowStationImage.getContentSize().getWidth()*g_fScaleX/2),
                                                  camera_height-(float) (m_pYellowStationImage.getPosition().y + m_pYellowStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                  m_pYellowStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                  m_pYellowStationImage.getContentSize().getHeight()*g_fScaleY/3);
                CGRect tmpBlueStRec = CGRect.make(m_pBlueStationImage.getPosition().x,
                                                  camera_height-(m_pBlueStationImage.getPosition().y + m_pBlueStationImage.getContentSize().getHeight()*g_fScaleY/6),
                                                  m_pBlueStationImage.getContentSize().getWidth()*g_fScaleX/2,
                                                  m_pBlueStationImage.getContentSize().getHeight()*g_fScaleY/3);

                // Train types are exclusive, so at most one of the three removals runs per
                // iteration. That means i is decremented at most once, and the next train is not
                // skipped.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.RED_TRAIN && CGRect.containsPoint(tmpRedStRec, CGPoint.ccp( temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y )) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    m_arrTrain.remove(i); i--;
                    Global.g_nGameScore++;
                    Global.g_nTotalArrivals++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalRed.png");
                    scoreSprite.setScaleX( 2*g_fScaleX );
                    scoreSprite.setScaleY( 2*g_fScaleY );
                    scoreSprite.setPosition( m_pRedStationImage.getPosition().x, m_pRedStationImage.getPosition().y );
                    // The pop-up starts transparent, so the 0.8 s fade-in and the 0.7 s fade-out
                    // together make the whole 1.5 s pop-up.
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction( CCSequence.actions(action1, action2) );
                    playSound(Global.SOUND_TYPE.RED_DING_SOUND);
                }
                // The yellow head disappears on reaching the station but stays in the list. The
                // pair is removed and scored only once the tail arrives.
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(tmpYellStRec, CGPoint.ccp(temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y)) ) {
                    temp.m_uiTrainImage.setVisible(false);
                }
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.YELLOW_TRAIN && CGRect.containsPoint(tmpYellStRec, CGPoint.ccp(temp.tail.m_uiTrainImage.getPosition().x, camera_height - temp.tail.m_uiTrainImage.getPosition().y)) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.tail.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    m_arrTrain.remove(i); i--;
                    playSound(Global.SOUND_TYPE.YELL_DING_SOUND);
                    // A yellow pair counts as two arrivals and one carriage.
                    Global.g_nGameScore += 2 ;
                    Global.g_nTotalArrivals += 2;
                    Global.g_nTotalCarriages++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalYellow.png");
                    scoreSprite.setScaleX( 2 * g_fScaleX );
                    scoreSprite.setScaleY( 2 * g_fScaleY );
                    scoreSprite.setPosition(m_pYellowStationImage.getPosition().x, m_pYellowStationImage.getPosition().y);
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction(CCSequence.actions(action1, action2));
                }
                if ( temp.m_nTrainType == Global.TRAIN_TYPE.BLUE_TRAIN && CGRect.containsPoint(tmpBlueStRec, CGPoint.ccp(temp.m_uiTrainImage.getPosition().x, camera_height - temp.m_uiTrainImage.getPosition().y)) )
                {
                    removeChild(temp.m_uiTrainImage, true);
                    removeChild(temp.m_pDangerImage, true);
                    m_arrTrain.remove(i); i--;
                    Global.g_nGameScore++;
                    Global.g_nTotalArrivals++;
                    CCSprite scoreSprite = CCSprite.sprite("train/gfx/arrivalBlue.png");
                    scoreSprite.setScaleX( 2 * g_fScaleX );
                    scoreSprite.setScaleY( 2 * g_fScaleY );
                    scoreSprite.setPosition(m_pBlueStationImage.getPosition().x, m_pBlueStationImage.getPosition().y);
                    scoreSprite.setOpacity(0);
                    CCIntervalAction action1 = CCFadeIn.action_3(0.8f);
                    CCIntervalAction action2 = CCFadeOut.action_3(0.7f);
                    this.addChild(scoreSprite, 5);
                    scoreSprite.runAction( CCSequence.actions(action1, action2) );
                    playSound(Global.SOUND_TYPE.BLUE_DING_SOUND);
                }
            }
        }
    }
}
