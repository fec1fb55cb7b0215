package org.Zenvador.Paper;

/**
 * Computes the flight of a thrown paper. Each level places the paper's rest point and the can's
 * mouth in the 320x480 layout; the track is returned in screen pixels. A throw flies along its aim
 * from the rest point in an arc, drifts with the wind and shrinks with the distance, reaches the
 * mouth's height at frame CAN_FRAME and then drops: into the can when it is over the mouth there,
 * to the floor beside the can otherwise.
 */
public class TrackMaker {
	private static final int CAN_FRAME = 22;
	private static final int FRAME_NUM = 32;
	private static final float PAPER_X = 160, PAPER_Y = 450;
	// Per level: the mouth's centre x and y, its half width, and the drift at the can for each unit
	// of wind speed. The mouth is the top of the can front that the scene draws.
	private static final float[][] LEVELS = {
		{ 164, 255, 22, 2.5f },	// 0 classroom, can front at 136,249
		{ 164, 255, 18, 2.4f },	// 1 laundry, on the classroom's layout
		{ 175, 257, 18, 2.2f },	// 2 bathroom, 147,251
		{ 154, 216, 16, 2.0f },	// 3 casino, 126,210
		{ 146, 273, 20, 2.4f },	// 4 bedroom, 118,267
		{ 124, 239, 18, 2.2f },	// 5 kitchen, 96,233
		{ 159, 183, 14, 1.8f },	// 6 office, 131,177
		{ 179, 316, 22, 2.6f },	// 7 street, 151,310
	};
	// How far the paper sinks into the can, and falls beside it, after the mouth's height.
	private static final float CAN_DEPTH = 30, FLOOR_DROP = 50;

	public class LevelInfo {
		// the paper's rest centre in screen pixels
		public int nPaperInitX;
		public int nPaperInitY;
	}
	public LevelInfo m_levelInfo = new LevelInfo();

	private final float mScaledW, mScaledH;
	private float[] mLevel = LEVELS[0];
	private float mWind;
	// the aim's x at the mouth's height and the wind's drift there, in pixels
	private float mAimX, mDrift;
	private boolean mSuccess;

	public TrackMaker(float scaledW, float scaledH) {
		mScaledW = scaledW;
		mScaledH = scaledH;
		setLevel(0);
	}

	public void setLevel(int level) {
		mLevel = LEVELS[level];
		m_levelInfo.nPaperInitX = (int)(PAPER_X * mScaledW);
		m_levelInfo.nPaperInitY = (int)(PAPER_Y * mScaledH);
	}

	// dir +1 blows to the right, -1 to the left; speed 0 to 6
	public void setWindSpeed(int dir, float speed) {
		mWind = dir * speed;
	}

	/**
	 * Starts a throw at alpha radians from the right-hand horizontal (pi/2 straight up) with the
	 * current wind. Returns the track's frame count, or 0 when the aim leaves the screen's side
	 * before the can.
	 */
	public int setThrowAngle(float alpha) {
		float sx = m_levelInfo.nPaperInitX, sy = m_levelInfo.nPaperInitY;
		float rise = sy - mLevel[1] * mScaledH;
		if (Math.sin(alpha) <= 0)
			return 0;
		float aimX = sx + rise * (float)(Math.cos(alpha) / Math.sin(alpha));
		if (aimX < 0 || aimX > 320 * mScaledW)
			return 0;
		mAimX = aimX;
		mDrift = mWind * mLevel[3] * mScaledW;
		mSuccess = false;
		return FRAME_NUM;
	}

	public int getRealFrameNum() {
		return FRAME_NUM;
	}

	public boolean getSuccess() {
		return mSuccess;
	}

	/**
	 * Fills the paper's centre, scale (1 at rest), strip tile and sound (0 none, 1 throw, 2 into
	 * the can, 3 on the floor, 4 past the rim, 5 at the can's bottom) for frame 1 to
	 * getRealFrameNum().
	 */
	public void getTrack(int frame, int[] cx, int[] cy, float[] scale, int[] tile, int[] sound) {
		float sx = m_levelInfo.nPaperInitX, sy = m_levelInfo.nPaperInitY;
		float mx = mLevel[0] * mScaledW, my = mLevel[1] * mScaledH;
		float t = Math.min(frame, CAN_FRAME) / (float)CAN_FRAME;
		float x = sx + (mAimX - sx) * t + mDrift * t * t;
		// the arc rises above the straight line by a third of the height to climb
		float y = sy + (my - sy) * t - (sy - my) / 3 * (float)Math.sin(Math.PI * t);
		// nearer cans (lower on the screen) leave the paper larger
		float far = 0.35f + (mLevel[1] - 150) / 400;
		float offset = Math.abs(sx + (mAimX - sx) + mDrift - mx);
		boolean in = offset <= mLevel[2] * mScaledW;

		sound[0] = 0;
		if (frame > CAN_FRAME) {
			float u = (frame - CAN_FRAME) / (float)(FRAME_NUM - 1 - CAN_FRAME);
			if (in) {
				x += (mx - x) * u;
				y = my + CAN_DEPTH * mScaledH * Math.min(u, 1);
			} else {
				// keeps its speed across and falls to the floor
				x += (mAimX - sx + 2 * mDrift) / CAN_FRAME * (frame - CAN_FRAME);
				y = my + FLOOR_DROP * mScaledH * Math.min(u * u, 1);
			}
		}
		if (frame == 1)
			sound[0] = 1;
		else if (frame == CAN_FRAME)
			sound[0] = in ? 2 : (offset <= 2 * mLevel[2] * mScaledW ? 4 : 0);
		else if (frame == FRAME_NUM - 1)
			sound[0] = in ? 5 : 3;

		mSuccess = in && frame >= CAN_FRAME;
		cx[0] = Math.round(x);
		cy[0] = Math.round(y);
		scale[0] = 1 - (1 - far) * t;
		tile[0] = frame % 8;
	}
}
