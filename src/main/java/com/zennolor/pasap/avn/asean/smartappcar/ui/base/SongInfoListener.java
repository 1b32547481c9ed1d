/*
 * Routes playback updates to BaseActivity: a playing state fills the now-playing views, and any
 * other state restores the placeholder texts.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

class SongInfoListener implements PlaybackStateListener
{
    private final BaseActivity owner;

    SongInfoListener(BaseActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void showSongInfo(PlaybackState state)
    {
        if (state.isPlaying())
        {
            owner.showSongInfo(state);
        }
        else
        {
            owner.resetNowPlayingText();
        }
    }
}
