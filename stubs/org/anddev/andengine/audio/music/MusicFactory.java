package org.anddev.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plain stand-in for AndEngine's MusicFactory (engine not available here); draws nothing. Music
 * from an asset, prepared in a MediaPlayer; a missing asset throws IOException.
 */
public class MusicFactory {
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final MediaPlayer mediaPlayer = new MediaPlayer();
		final AssetFileDescriptor fd = pContext.getAssets().openFd(pAssetPath);
		mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		mediaPlayer.prepare();
		return new Music(mediaPlayer);
	}
}
