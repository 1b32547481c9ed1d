/*
 * Main activity that keeps one dialog at a time in step with the global app status held in DAUtil.
 * updateDialog() is the single entry point. While the screen is resumed, it shows the agreement
 * prompt until the agree flag is set. After that, on any mismatch between dialogState and the app
 * status, it dismisses the old dialog and shows the new one through showStatusDialog(). Listeners
 * and controllers change the status and dismiss their dialogs, and their dismiss listeners call
 * updateDialog() again, which closes the loop. onCreate() also stores and zeroes the system
 * pointer speed and starts the services once the user has agreed.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ViewFlipper;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.DAControlService;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAIntentReceiver;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/**
 * Main screen that drives the Bluetooth connection dialogs.
 */
@SuppressLint("ParserError")
public class DAMain extends BaseActivity {

    /**
     * The one dialog this screen owns. Most show methods call dismissDialog() before replacing it.
     */
    private Dialog dialog = null;

    /**
     * Mirrors the app status whose dialog is showing, or -1 for none; updateDialog() rebuilds
     * the dialog when the two differ.
     */
    int dialogState = -1;

    /**
     * True only between onResume() and onPause() or onDestroy(). updateDialog() returns at once
     * while it is false.
     */
    private boolean resumed = false;

    private DAUtil util = null;

    /** Controller of the settings button. */
    private ImageButtonController settingsButton = null;

    /** Owned Listeners for dialog clicks */
    private final DialogInterface.OnClickListener connLossListener = new DisconnectClickListener(this);
    private final DialogInterface.OnClickListener reconnectListener = new ReconnectDialogListener(this);
    private final DialogInterface.OnClickListener agreeListener = new AgreeDialogListener(this);

    @Override
    @SuppressLint("InlinedApi")
    public final void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        setContentView(R.layout.activity_damain);

        // getAppContext() must return the DAUtil application object, or this cast fails.
        util = (DAUtil) DAUtil.getAppContext();
        util.selectLocaleForRegion();

        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();

        // A default of 0 treats a missing setting as already zero, so nothing is stored.
        int pointerSpeed = Settings.System.getInt(getContentResolver(), "pointer_speed", 0);
        if (pointerSpeed != 0) {
            // The old speed is committed under "pointerspeed" before the system value is set to 0,
            // so it is stored before it is overwritten.
            if (DAUtil.tryBeginOperation()) {
                if (isAgreed()) {
                    editor.putInt("pointerspeed", pointerSpeed);
                    editor.commit();
                    Settings.System.putInt(getContentResolver(), "pointer_speed", 0);
                }
            }
        }

        // The buttons must exist before onResume(), which calls settingsButton.setNormal().
        createButtons();

        // Without agreement, the services start later from AgreeDialogListener.
        if (isAgreed())
            this.startServices();

        // Forces the first updateDialog() to see a state mismatch and show a dialog.
        dialogState = -1;
        resumed = false;
    }

    @Override
    protected final void onDestroy() {
        resumed = false;
        // Dismisses any dialog still showing so it does not outlive the activity.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected final void onResume() {

        resumed = true;
        // Calls setNormal() on the settings button, which SettingsClickListener disabled when it
        // opened the settings screen.
        settingsButton.setNormal();
        super.onResume();

        // Runs after resumed is set, so any status change made while paused is shown now.
        updateDialog();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Not used
    }

    @Override
    protected void initViews() {
        // Not used
    }

    private void createButtons() {

        new ImageButtonController(findViewById(R.id.backButton), this,
                1, 1,
                R.drawable.ic_action_logout, R.drawable.ic_action_logout,
                R.drawable.ic_action_logout, R.drawable.ic_action_logout,
                new ExitClickListener(this));

        // Only the settings controller is kept in a field, because onResume() needs it.
        settingsButton = new ImageButtonController(findViewById(R.id.btnSettings), this,
                1, 1,
                R.drawable.btn_cancel_active, R.drawable.btn_cancel_pressed,
                R.drawable.btn_cancel_active, R.drawable.btn_cancel_active,
                new SettingsClickListener(this));

        new ImageButtonController(findViewById(R.id.btnStart), this,
                1, 1,
                R.drawable.btn_connect_active, R.drawable.btn_connect_pressed,
                R.drawable.btn_connect_pressed,R.drawable.btn_connect_active,
                new StartClickListener(this));
    }

    // Shows the dialog that matches the current application state.
    private void showStatusDialog() {
        try {
            // Most cases leave dialogState equal to the status they handle, so updateDialog()
            // skips rebuilding until the status changes. Case 5 records the state without a
            // dialog, and unlisted statuses do nothing.
            switch (DAUtil.getAppStatus()) {
                case 0:
                    DAUtil.setStatusResId(R.string.disp_defualtStatus);
                    // Check if device is connected
                    if (DAUtil.isBluetoothConnected()) {
                        // 90 is the EBT progress at which showConnectDialog() opens the connect
                        // dialog instead of the reconfirm prompt.
                        DAUtil.setEbtStatus(90);
                        DAUtil.setAppStatus(3);
                        showConnectDialog();
                    } else {
                        // Not connected: move to status 1 and ask the user to confirm before
                        // searching.
                        DAUtil.setAppStatus(1);
                        showMessageDialog(R.string.confirm);
                    }
                    break;
                case 1:
                    showMessageDialog(R.string.confirm);
                    break;
                case 2:
                    showSearchDialog(false);
                    break;
                case 3:
                    showConnectDialog();
                    break;
                case 4:
                    showReconnectDialog();
                    break;
                case 5:
                    DAUtil.setStatusResId(R.string.disp_disconnect);
                    dialogState = 5;
                    break;
                case 6:
                    showMessageDialog(R.string.reconfirm);
                    break;
                case 7:
                    DAUtil.setStatusResId(R.string.disp_disconnect);
                    showConnectionLossDialog();
                    break;
            }
        } catch (Exception e) {
            // Any exception from a show path is logged, and the dialogState it set so far is kept.
            DALog.logError(getTag(), e.toString());
        }
    }

    private void showConnectionLossDialog() {
        // Called only from showStatusDialog(), after updateDialog() has already dismissed the
        // previous dialog. Pressing OK sets status 5 through DisconnectClickListener.
        dialog = createWarningDialog(connLossListener, R.string.connLoss, R.string.ok);
        dialogState = 7;
        dialog.show();
    }

    private void showReconnectDialog() {
        dismissDialog();

        dialog = createFullscreenDialog(R.layout.dialog_sync);
        new ReconnectDialog(dialog);
        dialogState = 4;
    }

    /**
     * Opens the connect dialog only for EBT 90 to 99. At 100 it does nothing and leaves
     * dialogState as it was. Below 90 it falls back to the reconfirm prompt, state 6.
     */
    final void showConnectDialog() {
        if (DAUtil.getEbtStatus() != 100) {
            if (DAUtil.getEbtStatus() >= 90) {
                dismissDialog();
                dialog = createFullscreenDialog(R.layout.dialog_sync);
                new ConnectController(dialog);
                dialogState = 3;
            } else {
                showMessageDialog(R.string.reconfirm);
            }
        }
    }

    /**
     * cancel is passed as SearchController's requestSearch. True starts discovery and marks a
     * session; false only starts polling.
     */
    void showSearchDialog(final boolean cancel) {
        dismissDialog();

        // Supported languages get a layout with a flipping text panel that changes every 5000 ms.
        if (DAUtil.isSupportedLanguage()) {
            dialog = createFullscreenDialog(R.layout.dialog_btstatus_16hpm);
            ViewFlipper textView = dialog.findViewById(R.id.viewflipper);
            if (textView != null) {
                textView.setInAnimation(this, R.anim.slide_in_from_left);
                textView.setOutAnimation(this, R.anim.slide_out_to_right);
                textView.setFlipInterval(5000);
                textView.startFlipping();
            }
        } else {
            dialog = createFullscreenDialog(R.layout.dialog_btstatus);
        }

        new SearchController(dialog, cancel);

        // Status and state are both set to 2 only after the controller has been built.
        DAUtil.setAppStatus(2);
        dialogState = 2;
    }

    final void showMessageDialog(int msgId) {
        dismissDialog();

        // Both message texts share reconnectListener, which tells them apart through dialogState.
        Dialog dial = createConfirmDialog(reconnectListener, msgId);
        dial.show();

        // The confirm text maps to state 1; every other text maps to 6, matching
        // showStatusDialog().
        if (msgId == R.string.confirm) {
            dialogState = 1;
        } else {
            dialogState = 6;
        }

        dialog = dial;
    }

    private void dismissDialog() {
        // Reset even when no dialog exists, so the next updateDialog() rebuilds one.
        dialogState = -1;
        // isShowing() guards dismiss(). A dialog that is already hidden is simply dropped.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    DALog.logError(getTag(), e.toString());
                }
            }
            dialog = null;
        }
    }

    private void showAgreeDialog() {
        // Builds the agreement dialog only when the field is empty. Otherwise the existing dialog
        // object is kept and shown again.
        if (dialog == null) {
            dialog = createConfirmDialog(agreeListener,
                    new int[]{R.string.agree, R.string.iagree, R.layout.dialog_iagree});
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows the dialog for the current application state while the screen
     * is resumed and no warning is showing; asks for agreement first.
     */
    public final synchronized void updateDialog() {
        if (!resumed || isWarningShowing())
            return;

        if (!isAgreed()) {
            showAgreeDialog();
            return;
        }

        // Example: state 1 with status 5 differ, so the prompt is dismissed and case 5 records
        // state 5 with no dialog.
        if (dialogState != DAUtil.getAppStatus()) {
            dismissDialog();
            // An active search session forces status 2 so the search dialog comes back. If
            // Bluetooth is already connected, the session ends instead and the flow jumps to the
            // connect dialog with EBT 90 and status 3.
            if (DAIntentReceiver.isSessionActive()) {
                DAUtil.setAppStatus(2);
                
                if (DAUtil.isBluetoothConnected()) {
                    DAIntentReceiver.setSessionActive(false);
                    DAIntentReceiver.setSearchFailed(false);
                    DAUtil.setEbtStatus(90);
                    DAUtil.setAppStatus(3);
                }
            }
            showStatusDialog();
        }
    }

    /**
     * Called from onCreate() when agreed and from AgreeDialogListener on acceptance. A repeated
     * startService() call only delivers another start intent to a running service.
     */
    final void startServices() {
        DALog.logDebug(getTag(), "Starting DA Service");
        startService(new Intent(getApplicationContext(), DAControlService.class));
        // start background player
        startService(new Intent(getApplicationContext(), BackgroundPlayer.class));
    }
}
