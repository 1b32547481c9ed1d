/*
 * Pauses playback without a bound client: a temporary MusicServiceClient with no listener
 * connects, pauses and disconnects in one pass; BaseActivity posts it on the main looper.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class PausePlaybackTask implements Runnable
{
    final BaseActivity owner;

    PausePlaybackTask(BaseActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        MusicServiceClient musicController = new MusicServiceClient(DAUtil
                .getAppContext(), null);
        musicController.connect();
        musicController.pause();
        musicController.disconnect();
    }
}
