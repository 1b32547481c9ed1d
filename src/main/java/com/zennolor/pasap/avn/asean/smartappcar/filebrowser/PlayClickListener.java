/*
 * Starts or stops the title scroll when a row's scroll button is tapped; while the reported speed
 * is above 8 it only logs a message.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.view.View;
import android.widget.RelativeLayout;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class PlayClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    PlayClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final int safetyToggle = 8;
        if (DAUtil.getHudState().getSpeed() > safetyToggle) {
            DALog.logClass(adapter.activity.getString(R.string.scroll_safety));
        } else {
            adapter.scrollText = (String) v.getTag();
            final RelativeLayout layout = (RelativeLayout) v.getParent();
            adapter.scrollHolder = (ViewHolder) layout.getTag();
            // Toggling the row's flag chooses whether ScrollTask steps or resets. Removing any
            // pending task first keeps a single scroll running, with its first tick 500 ms later.
            adapter.scrolling = true;
            adapter.toggleDirection();
            adapter.handler.removeCallbacks(adapter.scrollTask);

            final int timeInterval = 500;
            adapter.handler.postDelayed(adapter.scrollTask, timeInterval);
        }
    }
}
