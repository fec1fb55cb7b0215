package org.Zenvador.ArcadeBowlingLite;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/**
 * A ball of the lane. It waits in the rack (its type is the rack frame), then, once thrown,
 * moveBall rolls it up the lane and flies it to the target its dir names.
 */
public class Ball extends CCSprite
{
	// Height (320x480 layout) where the ball leaves the ramp.
	private static final float RAMP_Y = 200;
	// Layout units travelled per second.
	private static final float SPEED = 400;

	// Path per Global.DIRECTION_* code: the last point is the hole, any before it a wall the ball
	// bounces off.
	private static final float PATH[][] = {
		{120, 345}, {200, 345},				// 100 L, R
		{160, 335}, {160, 316},				// 50, 40
		{160, 300}, {152, 300}, {168, 300},		// 30, L, R
		{160, 280},					// 20
		{140, 285}, {138, 275}, {140, 265},		// 20 LT, LM, LB
		{180, 285}, {182, 275}, {180, 265},		// 20 RT, RM, RB
		{160, 255}, {160, 250},				// 10, M
		{100, 275}, {95, 260}, {100, 245},		// 10 LL T, M, B
		{130, 275}, {125, 260}, {130, 245},		// 10 LR
		{190, 275}, {195, 260}, {190, 245},		// 10 RL
		{220, 275}, {225, 260}, {220, 245},		// 10 RR
		{45, 240, 100, 255}, {275, 240, 220, 255}	// WALL L, R
	};

	private int m_nState = Global.WAIT_STATE;
	private int m_nType;
	private int m_nDir = Global.DIRECTION_0;	// no throw yet
	private CCSprite m_spShadow;
	private int m_nStep;
	private boolean m_bOffRamp;

	public Ball(CCTexture2D tex)
	{
		super(tex);
		m_spShadow = CCSprite.sprite("bowling/gfx/ballShadow.png");
		m_spShadow.setScaleX(Global.scaled_width);
		m_spShadow.setScaleY(Global.scaled_width);
	}

	public int getState() { return m_nState; }
	public void setState(int state) { m_nState = state; }
	public int getType() { return m_nType; }
	public void setType(int type) { m_nType = type; }
	public int getDir() { return m_nDir; }
	public void setDir(int dir) { m_nDir = dir; }
	public CCSprite getShadow() { return m_spShadow; }

	// The shadow follows the ball.
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		m_spShadow.setPosition(x, y - 4 * Global.scaled_height);
	}

	// A thrown ball: up the lane, off the ramp, into the hole of its dir.
	public void moveBall(float dt)
	{
		if(m_nState == Global.HOLE_STATE)
			return;		// until PlayLayer has scored it
		if(m_nState == Global.SCORE_STATE || m_nState == Global.GONE_STATE) {
			setVisible(false);
			m_spShadow.setVisible(false);
			m_nState = Global.GONE_STATE;
			unschedule("moveBall");
			return;
		}

		float path[] = PATH[m_nDir];
		float tx = path[m_nStep] * Global.scaled_width;
		float ty = path[m_nStep + 1] * Global.scaled_height;
		float x = getPosition().x, y = getPosition().y;
		float dist = (float) Math.hypot(tx - x, ty - y);
		float move = SPEED * dt * Global.scaled_height;
		boolean arrived = move >= dist;
		if(arrived)
			setPosition(tx, ty);
		else
			setPosition(x + (tx - x) * move / dist, y + (ty - y) * move / dist);

		if(!m_bOffRamp && getPosition().y >= RAMP_Y * Global.scaled_height) {
			m_bOffRamp = true;
			m_nState = Global.ROLL_STATE;
		}
		if(!arrived)
			return;

		m_nStep += 2;
		if(m_nStep < path.length) {
			Global.Sound.play(Global.hitWall, 1, 1, 0, 0, 1);	// off the wall
			return;
		}
		// The off-centre holes are reached over a rim.
		if(m_nDir >= Global.DIRECTION_20_LT && m_nDir <= Global.DIRECTION_20_RB)
			Global.Sound.play(Global.ringC, 1, 1, 0, 0, 1);
		else if(m_nDir >= Global.DIRECTION_10_LLT)
			Global.Sound.play(Global.ringD, 1, 1, 0, 0, 1);
		m_nState = Global.HOLE_STATE;
	}
}
