/*
 * Volume seek bar listener shared by all bars: only releasing the thumb sends message 55 with the
 * final progress to the service, so dragging sends nothing until let go.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.os.Message;
import android.widget.SeekBar;

class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener
{
    final BaseActivity owner;

    SeekBarChangeHandler(BaseActivity owner) { this.owner = owner; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        Message msg = new Message();
        msg.what = 55;
        // Progress is bounded by the max volume that bindSeekBar set.
        msg.arg1 = seekBar.getProgress();
        owner.sendToService(msg);
    }

}
