/*
 * Splash activity shown for 2 seconds that then moves on to whichever activity setFollowUpActivity
 * stored. It supplies neither a splash texture source nor a screen orientation and returns null
 * for both.
 */
package org.Zenvador.Paper;

import android.app.Activity;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseSplashActivity;

public class BaseSplashExample extends BaseSplashActivity{
	Class<? extends Activity> mActivity;
	@Override
	protected EngineOptions.ScreenOrientation getScreenOrientation() {
		return null;
	}
	@Override
	protected ITextureSource onGetSplashTextureSource()
	{
		return null;
	}
	
	@Override
	protected float getSplashDuration()
	{
		return 2;
	}
	
	@Override
	protected Class<? extends Activity > getFollowUpActivity()
	{
		return mActivity;
	}
	
	/**
	 * Until this is called, getFollowUpActivity returns null.
	 */
	public void setFollowUpActivity(Class<? extends Activity > activity)
	{
		this.mActivity = activity;
	}

}
