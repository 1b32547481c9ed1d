package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

/**
 * Interface representing a listener for changes to {@link PlaybackState}
 */
public interface PlaybackStateListener {
	/**
	 * Provides the details of last updated {@link PlaybackState}
	 * 
	 * @param state
	 *            The current playback state
	 */
	public void showSongInfo(PlaybackState state);
}
