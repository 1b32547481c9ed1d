package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

/**
 * Mutable playback snapshot, filled in by the message handler and the progress thread.
 */
public class PlaybackState {

	final MusicServiceClient owner;

	boolean playing;
	private String folderPath;
	String fileName;
	String elapsedText;
	String durationText;
	String artistName;

	/**
	 * Both values are in milliseconds; elapsedMs is kept at or below durationMs by the progress
	 * thread.
	 */
	int elapsedMs;
	int durationMs;

	public PlaybackState(MusicServiceClient client) {
		this.owner = client;

		this.playing = false;
		// Text fields start empty rather than null until the service sends data.
		this.folderPath = "";
		this.fileName = "";
		this.artistName = "";
		this.elapsedText = "";
		this.durationText = "";

		this.elapsedMs = 0;
		this.durationMs = 0;
	}

	public final void setFolderPath(String path) {
		this.folderPath = path;
	}

	/**
	 * Returns true if the music is playing, and false otherwise
	 * 
	 * @return True/false
	 */
	public final boolean isPlaying() {
		return this.playing;
	}

	/**
	 * Returns the name of the file being played back.
	 * 
	 * @return The file name
	 */
	public final String getFileName() {
		return this.fileName;
	}

	/**
	 * Returns the textual representation of elapsed time during the playback
	 * e.g. '00:00:45'
	 * 
	 * @return String that represents elapsed time
	 */
	public final String getElapsedText() {
		return this.elapsedText;
	}

	/**
	 * Returns the textual representation of total duration of the current song
	 * being played e.g. '00:06:18'
	 * 
	 * @return String that represents duration
	 */
	public final String getDurationText() {
		return this.durationText;
	}

	/**
	 * Returns the name of the artist whose song is being played (if available)
	 * 
	 * @return The artist name
	 */
	public final String getArtistName() {
		return this.artistName;
	}

}
