package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/**
 * Plain stand-in for AndEngine's SoundFactory (engine not available here); draws nothing. A sound
 * from an asset, loaded into the SoundPool; a missing asset throws IOException.
 */
public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		return new Sound(pSoundManager, pSoundManager.mSoundPool.load(pContext.getAssets().openFd(pAssetPath), 1));
	}
}
