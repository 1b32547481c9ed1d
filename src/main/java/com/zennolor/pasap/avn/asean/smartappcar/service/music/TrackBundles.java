package com.zennolor.pasap.avn.asean.smartappcar.service.music;

import android.os.Bundle;

/**
 * Builds the track bundle that travels with message 13 between the music screens and
 * BackgroundPlayer.
 */
public final class TrackBundles {

    private TrackBundles() {
    }

    /**
     * Keys must match BackgroundPlayer.setTrack, which reads FOLDER_PATH and FILE_NAME; artist may
     * be null.
     */
    public static Bundle createTrackBundle(String folderPath, String fileName, String artist) {
        Bundle bundle = new Bundle();
        bundle.putString("FOLDER_PATH", folderPath);
        bundle.putString("FILE_NAME", fileName);
        bundle.putString("ARTIST_NAME", artist);
        return bundle;
    }
}
