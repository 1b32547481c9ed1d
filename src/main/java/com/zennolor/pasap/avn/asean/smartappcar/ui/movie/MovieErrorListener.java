/*
 * Logs MediaPlayer errors with their what and extra codes. Returning true marks the error as
 * handled, so MediaPlayer does not also call the completion listener.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.media.MediaPlayer;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class MovieErrorListener implements MediaPlayer.OnErrorListener
{
    final MoviePlayer moviePlayer;
    MovieErrorListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        DALog.logError(moviePlayer.getTag(),"what::"+what+"extra::"+extra);
        return true;
    }
}
