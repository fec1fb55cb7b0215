package org.Zenvador.Paper;

import android.os.Bundle;

/**
 * Level 1 ("Laundry"), played on the classroom's scene. EasyScene keeps its score and best in its
 * statics; this scene lends them its own while it lives and takes them back when it closes.
 */
public class MiddleScene extends EasyScene {
	public static int mScore = 0;
	public static int mBest = 0;

	private int mEasyScore, mEasyBest;

	{
		mLevel = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mEasyScore = EasyScene.mScore;
		mEasyBest = EasyScene.mBest;
		EasyScene.mScore = mScore;
		EasyScene.mBest = mBest;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mScore = EasyScene.mScore;
		mBest = EasyScene.mBest;
		EasyScene.mScore = mEasyScore;
		EasyScene.mBest = mEasyBest;
	}
}
