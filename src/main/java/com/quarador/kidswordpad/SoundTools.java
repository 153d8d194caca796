package com.quarador.kidswordpad;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one piece of music from the assets with a MediaPlayer.
 */
public class SoundTools {
	/**
	 * Tag that load failures are logged under.
	 */
	private static final String TAG = "kidswordpad_soundtools";

	private Context mContext;
	private MediaPlayer mPlayer;

	public SoundTools(Context context) {
		mContext = context;
	}

	/** Loads the asset at that volume and looping, ready to play. */
	public void initMusic(String assetPath, float volume, boolean loop) {
		try {
			AssetFileDescriptor afd = mContext.getAssets().openFd(assetPath);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer reads through its own handle once setDataSource returns, so the
			// descriptor can be closed before prepare.
			afd.close();
			player.setVolume(volume, volume);
			player.setLooping(loop);
			player.prepare();
			// Assigned only after prepare succeeds. On any exception mPlayer keeps its old value,
			// so playMusic then skips start.
			mPlayer = player;
		} catch (Exception e) {
			Log.e(TAG, "cannot load " + assetPath, e);
		}
	}

	/** Plays the music, loading it first when it is not loaded or was stopped. */
	public void playMusic(String assetPath, float volume, boolean loop) {
		if (mPlayer == null) {
			initMusic(assetPath, volume, loop);
		}
		if (mPlayer != null && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	/** Stops the music; does nothing when nothing plays. */
	public void stopMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			// A stopped MediaPlayer cannot start again without a new prepare. So it is released
			// and nulled, and the next playMusic loads afresh.
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
