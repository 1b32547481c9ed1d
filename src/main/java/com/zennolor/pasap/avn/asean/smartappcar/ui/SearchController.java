/*
 * Runs the Bluetooth search dialog. The constructor shows it, can start discovery on a worker
 * thread and mark a session active, then starts a one-second poll that feeds the EBT status into
 * updateStatus(). updateStatus() shows the status text, raises a local progress value and counts
 * timeout ticks. It ends the search by moving to the connect dialog (status 3) when Bluetooth
 * connects, or to the reconfirm prompt (status 6) once the search-failed flag is set. Every exit
 * goes through dismissal, whose listener returns control to DAMain.updateDialog().
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.Tables;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAIntentReceiver;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.LocalProfileManager;

public class SearchController {

    final String tag = SearchController.class.getSimpleName();

    /**
     * Default adapter, also used by DiscoveryStarter, SearchPollTask and SearchTimeoutTask.
     */
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    Dialog dialog = null;
    Handler handler = null;

    /** Status text view within dialog. */
    private TextView statusText = null;

    /** Ticks counted towards the HID connection timeout */
    private short timeoutTicks = 0;
    /**
     * Last EBT status whose text was shown. It starts at -1, so the first poll always sets the
     * text.
     */
    private int lastStatus = -1;
    /**
     * Progress kept locally. It is reset to the EBT status on each status change and raised by one
     * on polls where the status is unchanged.
     */
    private int progress = 0;

    /**
     * Both run on handler and are removed in stopSearch() and by the dismiss listener.
     */
    final Runnable searchTimeout = new SearchTimeoutTask(this);
    final Runnable pollTask = new SearchPollTask(this);

    public SearchController(Dialog dialog, boolean requestSearch) {

        this.dialog = dialog;
        handler = new Handler();
        this.dialog.show();

        setupViews();

        // Begin search if command was given.
        if (requestSearch == true) {
            // A running discovery is cancelled first so the worker starts a new one.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            startDiscoveryThread();
            // Marks the session so updateDialog() can resume the search after a dismissal.
            DAIntentReceiver.setSessionActive(true);
        }

        // The failed flag is cleared for every new search dialog, even without a new search.
        DAIntentReceiver.setSearchFailed(false);

        // Start polling and building status.
        handler.post(pollTask);

        DAUtil.setStatusResId(R.string.disp_syncing);

        // Handle dismissal through back button.
        this.dialog.setOnDismissListener(new SearchDismissListener(this));

        timeoutTicks = 0;
    }

    private void setupViews() {
        statusText = dialog.findViewById(R.id.txtEBTStatus);

        // Attach to cancel button.
        ImageButton cancelButton = dialog.findViewById(R.id.btnEBTCancel);
        new ImageButtonController(cancelButton, dialog.getOwnerActivity(), 1, 1,
                R.drawable.btn_cancel_active, R.drawable.btn_cancel_pressed,
                R.drawable.btn_cancel_active, R.drawable.btn_cancel_active, new SearchCancelClickListener(this));

        ((BaseActivity)dialog.getOwnerActivity()).tintProgressBar(dialog, R.id.progressBar);
    }

    /**
     * Called once a second by SearchPollTask with the current EBT status. A connection takes
     * priority over a failure, and a failure over a progress update.
     */
    final void updateStatus(int status) {
        if(DAUtil.isBluetoothConnected()) {
            DAUtil.setEbtStatus(90);
            DAUtil.setAppStatus(3);
            // stopSearch() dismisses the dialog, so updateDialog() then sees status 3 and opens
            // the connect dialog.
            stopSearch();
        } else {
            if (DAIntentReceiver.isSearchFailed()) {
                DAUtil.setAppStatus(6);
                DAUtil.setStatusResId(R.string.disp_failure);
                // After dismissal, status 6 leads updateDialog() to the reconfirm prompt.
                stopSearch();
            } else if (lastStatus != status) {
                lastStatus = status;
                progress = DAUtil.getEbtStatus();
                try {
                    // Looks up the status in Tables.bluetoothStatusStrings and shows the matching
                    // string resource.
                    int statusId = Tables.bluetoothStatusStrings.get(status);
                    String statusStr = dialog.getContext().getString(statusId);
                    statusText.setText(statusStr);
                } catch (Resources.NotFoundException e) {
                    DALog.logError(tag, e.toString());
                }
            } else {
                // With the status unchanged, progress rises by one per poll while progress + 1 −
                // lastStatus stays under 10. For example, lastStatus 20 and progress 20 climb to
                // 29 and stop there.
                int elapsed = progress + 1;
                if ((elapsed - lastStatus) < 10) {
                    progress = elapsed;
                }
            }

            // The above-150 check comes first. From 121 to 150 ticks, the adapter is disabled
            // once, guarded by power-cycle mode. Above 150 ticks with progress under 90, the
            // failed flag is set and the next poll ends the search with status 6.
            if (timeoutTicks > 150) {
                if (progress < 90) {
                    DAIntentReceiver.setSearchFailed(true);
                    DALog.logClass("HID Timeout:: 120 secs");
                }
            } else if (timeoutTicks > 120 && !DAIntentReceiver.isPowerCycleMode()) {
                DAIntentReceiver.setPowerCycleMode(true);
                adapter.disable();
            }

            // Ticks start once progress passes 60 and then grow on every poll, because
            // timeoutTicks > 0 stays true. From then on, the 130-second task is removed and the
            // tick limits apply instead.
            if (progress > 60 || timeoutTicks > 0) {
                handler.removeCallbacks(searchTimeout);
                timeoutTicks++;
            }
        }
    }

    private void startDiscoveryThread() {
        // Discovery starts off the UI thread, and the thread is not joined.
        Thread thread = new Thread(new DiscoveryStarter(this));
        thread.start();
    }

    private void stopSearch() {
        // Stop handler posts.
        handler.removeCallbacks(searchTimeout);
        handler.removeCallbacks(pollTask);

        // The session flags are cleared before dismiss(), so the dismiss listener's updateDialog()
        // sees no active session and does not force status 2.
        DAIntentReceiver.setSessionActive(false);
        DAIntentReceiver.setSearchFailed(false);

        // Disconnect established profiles.
        LocalProfileManager profileManager = LocalProfileManager.getInstance(dialog.getContext());
        profileManager.cancelConnection();

        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ex) {
            DALog.logError(tag, ex.toString());
        }

        // Stop adapter end device discovery
        if (adapter.isDiscovering())
            adapter.cancelDiscovery();
    }

    final void onCancel() {
        // Status 5 is set before stopSearch(), so the dismiss listener's updateDialog() sees it.
        DAUtil.setAppStatus(5);
        stopSearch();

        // Devices are unpaired now and again after 3 seconds on a worker thread through
        // SyncDelayTask.
        DAUtil.unpairDevices();

        Thread thread = new Thread(new SyncDelayTask(this));
        thread.start();
    }
}
