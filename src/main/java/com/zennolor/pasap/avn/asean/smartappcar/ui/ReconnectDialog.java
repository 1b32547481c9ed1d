/*
 * Shows a modal reconnect screen and drives its retry loop: the constructor shows the dialog,
 * wires its views, then posts the poll and discovery runnables on a handler bound to the creating
 * thread. ConnectionPoller calls connectDevice or cancelTasks, the cancel button calls
 * abortConnect, and the dismiss listener removes both runnables and notifies DAMain. The dialog,
 * handler and adapter fields are package-private state read by those helper classes.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.LocalProfileManager;

public class ReconnectDialog
{
    Dialog dialog = null;
    Handler handler = null;
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Both runnables are created before the constructor body runs; they read handler and
     * bluetoothAdapter only when run, after those are set.
     */
    final Runnable pollTask = new ConnectionPoller(this);
    final Runnable discoveryTask = new DiscoveryScanner(this);

    public ReconnectDialog(Dialog dialog)
    {
        this.dialog = dialog;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the UI thread.
        handler = new Handler();

        this.dialog.show();
        setupViews();

        handler.post(pollTask);
        handler.post(discoveryTask);

        DAUtil.setStatusResId(R.string.disp_syncing);
        dialog.setOnDismissListener(new DismissCleanupListener(this));
    }

    private void setupViews()
    {
        String connectText = dialog.getContext().getString(R.string.reconnect);
        TextView text = dialog.findViewById(R.id.txtConnect);
        if (text != null && connectText != null)
        {
            text.setText(connectText);
        }

        ImageButton btnCancel = dialog.findViewById(R.id.btnConnCancel);
        new ImageButtonController(
                btnCancel,
                dialog.getOwnerActivity(),
                1,
                1,
                R.drawable.btn_cancel_active,
                R.drawable.btn_cancel_pressed,
                R.drawable.btn_cancel_active,
                R.drawable.btn_cancel_active,
                new ReconnectCancelListener(this));

        ((BaseActivity)dialog.getOwnerActivity()).tintProgressBar(dialog,R.id.syncRing);

    }

    final void connectDevice()
    {
        // The bonded device is looked up again here rather than passed in from ConnectionPoller's
        // earlier check.
        BluetoothDevice bondedDevice = DAUtil.findBondedDevice();
        LocalProfileManager.getInstance(dialog.getContext())
                .connectHidProfile(bondedDevice);
    }

    final void cancelTasks()
    {
        // dismiss fires DismissCleanupListener, which removes the same callbacks again; removing
        // callbacks that are not queued does nothing.
        try
        {
            handler.removeCallbacks(pollTask);
            handler.removeCallbacks(discoveryTask);
            dialog.dismiss();
        }
        catch (IllegalArgumentException ex)
        {
            // An IllegalArgumentException from dismiss, such as for a window no longer attached,
            // is logged instead of propagated.
            DALog.logError(ReconnectDialog.class.getSimpleName(),ex.toString());
        }
    }

    final void abortConnect()
    {
        // Status 7 is also what ConnectionPoller sets when the adapter is off or no device is
        // bonded.
        DAUtil.setAppStatus(7);
        cancelTasks();
    }
}
