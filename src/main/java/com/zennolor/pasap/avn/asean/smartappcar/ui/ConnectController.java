/*
 * Runs the Bluetooth HID connect dialog. The constructor shows the dialog and starts two loops on
 * one handler: a one-second ticker that can fail the sync, and a 25 ms poller that enables or
 * disables the cancel button. Both loops read this controller's elapsed counter, handler and
 * button fields. Cancelling sets status 5, dismisses the dialog and asks for an HID host proxy,
 * whose listener disconnects the bonded device through disconnectProfile(). Dismissal, whatever
 * its cause, stops both loops and asks the owner activity to refresh its dialog.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.widget.ImageButton;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/**
 * Bluetooth HID connection UI Screen Controller
 */
public class ConnectController {

    Dialog dialog = null;
    Handler handler = null;
    /**
     * Seconds counter advanced by ElapsedTicker, starting at 1. The ticker's 120th run sees 120,
     * about 119 seconds after the dialog opens, and fails the sync if progress is under 95.
     */
    short elapsed = 1;

    private BluetoothAdapter adapter = null;
    /**
     * Set in bindCancelButton() before buttonUpdater is first posted, because the updater reads it
     * on every run.
     */
    ImageButtonController cancelStateButton = null;

    private ImageButton cancelButtonView = null;

    final Runnable elapsedTicker = new ElapsedTicker(this);
    final Runnable buttonUpdater = new ConnectButtonUpdater(this);

    public ConnectController(Dialog dialog) {

        this.dialog = dialog;
        adapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler();
        this.dialog.show();

        // Attach to cancel button.
        bindCancelButton();
        // Posting, rather than calling, makes both loops first run on the handler's thread after
        // the constructor returns.
        handler.post(this.elapsedTicker);
        handler.post(this.buttonUpdater);

        DAUtil.setStatusResId(R.string.disp_syncing);

        // Handle dismissal through back button.
        this.dialog.setOnDismissListener(new ConnectDismissListener(this));
    }

    private void bindCancelButton() {
        cancelButtonView = dialog.findViewById(R.id.btnConnCancel);
        // The owner activity is cast to BaseActivity below to tint the progress ring, so the
        // dialog must have a BaseActivity owner.
        cancelStateButton = new ImageButtonController(cancelButtonView, dialog.getOwnerActivity(), 1, 1,
                R.drawable.btn_cancel_active, R.drawable.btn_cancel_pressed, R.drawable.btn_cancel_active, R.drawable.btn_cancel_active, new ConnectCancelClickListener(this));

        ((BaseActivity)dialog.getOwnerActivity()).tintProgressBar(dialog, R.id.syncRing);
    }

    /**
     * Synchronized on this controller, so concurrent calls run one at a time. The reflected lookup
     * uses the device's runtime class as its parameter type.
     */
    final synchronized void disconnectProfile(BluetoothProfile profile, BluetoothDevice device) {
        try {
            // Calls disconnect by reflection; a failure is logged and the proxy still closed.
            profile.getClass().getMethod("disconnect", device.getClass()).invoke(profile, device);
        } catch (Exception ex) {
            DALog.logError(ReconnectDialog.class.getName(), ex.toString());
        } finally {
            // Closes the proxy of the same profile requestProfileProxy() asks for.
            adapter.closeProfileProxy(BluetoothProfile.HID_HOST, profile);
        }
    }

    /**
     * Status 6 makes DAMain show the reconfirm prompt when the dismissal leads to updateDialog().
     */
    final void onSyncFailed() {
        DAUtil.setAppStatus(6);

        // Only a failure reached through the ticker's 120-second check is logged as a timeout.
        if (elapsed >= 120) {
            DALog.logClass("SPP 120seconds timeout::Sync Failed");
        }

        DAUtil.setStatusResId(R.string.disp_failure);

        dismissDialog();
    }

    /**
     * The callbacks are removed before dismiss(), so the loops stop even if dismiss() throws. The
     * dismiss listener removes them again and refreshes the activity.
     */
    private void dismissDialog() {
        try {
            handler.removeCallbacks(elapsedTicker);
            handler.removeCallbacks(buttonUpdater);
            dialog.dismiss();
        } catch (IllegalArgumentException ex) {
            DALog.logError(ConnectController.class.getSimpleName(), ex.toString());
        }
    }

    private void requestProfileProxy() {
        // The proxy arrives later in ProfileServiceListener.onServiceConnected(), not in this
        // call.
        adapter.getProfileProxy(dialog.getOwnerActivity(), new ProfileServiceListener(this), BluetoothProfile.HID_HOST);
    }

    final void onSyncCancelled() {
        // Status 5 is set before the dismiss listener calls updateDialog().
        DAUtil.setAppStatus(5);
        // The dialog is dismissed first. The proxy work that follows does not use the dialog.
        dismissDialog();
        requestProfileProxy();
    }
}
