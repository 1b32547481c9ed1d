/*
 * Receives system and app broadcasts and drives a Bluetooth search-and-connect session whose
 * progress is published as a numeric status through DAUtil.setEbtStatus. onReceive handles HDMI
 * plug, shutdown and regulation broadcasts itself and passes other actions to handleBluetoothEvent
 * only while sessionActive is set. The session flags are static, so every receiver instance and
 * the static setters share them. setSessionActive(true) resets deviceFound and powerCycleMode for
 * a new session, and setSearchFailed(true) ends it. A discovery that finishes without an allowed
 * device is restarted through a DiscoveryRestartThread, and a found device is paired or has its
 * profiles connected through LocalProfileManager.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;

import java.lang.reflect.Method;

public final class DAIntentReceiver extends BroadcastReceiver {
    static int connectTimeoutMillis = 12000;
    /**
     * Used as the app id when a regulation intent carries no app id extra.
     */
    private static int defaultAppId = 1;
    private static boolean searchFailed = false;
    /**
     * Set when an allowed device is found during discovery; while true, a finished discovery is
     * not restarted.
     */
    static boolean deviceFound = false;
    /**
     * While set, an adapter turning off is switched back on, and an input profile connection
     * reconnects all profiles and clears the flag.
     */
    private static boolean powerCycleMode = false;
    /**
     * Gates all Bluetooth handling in onReceive.
     */
    static boolean sessionActive = false;
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final String hdmiPluggedAction = "android.intent.action.HDMI_PLUGGED";
    private final String logTag = DAIntentReceiver.class.getSimpleName();
    /**
     * Holds the latest discovery restart thread so the next finished discovery can interrupt it
     * before starting another.
     */
    DiscoveryRestartThread discoveryWorker = null;
    private final String stateExtra = "state";
    private final String regulationAction = "com.zennolor.pasap.dad.la.smartappcar.action.ACTION_NOTIFY_REGULATION";

    /**
     * Asks the system to bond with the device and sets status 40 when the request starts; any
     * exception from the reflective call is logged instead of thrown.
     */
    private void requestPairing(BluetoothDevice bluetoothDevice) {
        try {
            // Pairing is requested only for devices not yet bonded.
            if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                // createBond is invoked reflectively
                Class deviceClass = bluetoothDevice.getClass();
                // An empty parameter array makes getMethod find the public no-argument createBond,
                // and invoke then passes no arguments.
                Class[] noArgs = new Class[0];
                Method method = deviceClass.getMethod("createBond", noArgs);
                boolean started = (Boolean) method.invoke(bluetoothDevice, noArgs);
                // A false return means the bond request did not start, which is logged and leaves
                // the status unchanged.
                if (started) {
                    DAUtil.setEbtStatus(40);
                } else {
                    DALog.logError(this.logTag, "Pairing Request Initiation Failed");
                }
            }
        } catch (Exception e) {
            DALog.logError(this.logTag, e.toString());
        }
    }

    /**
     * Brings the app forward when HDMI is plugged. A live UI controller has its task moved to the
     * front; otherwise the app is launched fresh when the status preference allows it.
     */
    private void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        BaseActivity uiController = DAUtil.getUiController();
        if (uiController != null) {
            activityManager.moveTaskToFront(uiController.getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        } else if (sharedPreferences != null && (!sharedPreferences.contains("status") || sharedPreferences.getBoolean("status", false))) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.zennolor.pasap.avn.asean.smartappcar"));
        }
    }

    /**
     * Turns discovery, adapter, bond and connection broadcasts into status changes and next steps.
     * Device-specific actions are handled only for devices whose name DAUtil.isAllowedDevice
     * accepts.
     */
    private void handleBluetoothEvent(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Defaults to -1 when the extra is absent, which the adapter switch sends to its default
        // case.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            DAUtil.setEbtStatus(30);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Discovery is cancelled once an allowed device is found, so the finished event then
            // sees deviceFound true and does not restart.
            if (!deviceFound) {
                // The previous restart thread is interrupted so only one is left running.
                if (this.discoveryWorker != null) {
                    this.discoveryWorker.interrupt();
                    this.discoveryWorker = null;
                }
                this.discoveryWorker = new DiscoveryRestartThread(this);
                this.discoveryWorker.start();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            switch (state) {
                // In power cycle mode the adapter is switched straight back on instead of ending
                // the session.
                case BluetoothAdapter.STATE_OFF:
                    if (powerCycleMode) {
                        DALog.logDebug("DAIntentReceiver", "PowerCycleMode is ON and PowerOff Intent is received");
                        // Returning here skips ending the session; the STATE_ON event that follows
                        // is ignored while the mode is still on.
                        this.bluetoothAdapter.enable();
                        return;
                    }
                    // Outside power cycle mode, turning Bluetooth off ends the session through
                    // setSearchFailed.
                    setSearchFailed(true);
                    DALog.logClass("Phone BT OFF:: Failed");
                    return;
                // A new discovery is started unless one is already running.
                case BluetoothAdapter.STATE_ON:
                    if (powerCycleMode) {
                        DALog.logDebug("DAIntentReceiver", "PowerCycleMode is ON and PowerON Intent is received");
                        return;
                    }
                    // Status goes to 10 for the adapter being on, then to 30 once discovery has
                    // been started or was already running.
                    DAUtil.setEbtStatus(10);
                    if (!this.bluetoothAdapter.isDiscovering()) {
                        this.bluetoothAdapter.startDiscovery();
                    }
                    DAUtil.setEbtStatus(30);
                    return;
                default:
                    return;
            }
        } else if (bluetoothDevice != null) {
            String name = bluetoothDevice.getName();
            if (DAUtil.isAllowedDevice(name)) {
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // A missing RSSI extra logs Short.MIN_VALUE.
                    logBtMessage("BT RSSI:" + intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE) + "db");
                    deviceFound = true;
                    if (this.bluetoothAdapter.isDiscovering()) {
                        this.bluetoothAdapter.cancelDiscovery();
                    }
                    int bondState = bluetoothDevice.getBondState();
                    // With no bond pairing is requested; anything past bonding is treated as
                    // bonded and profiles are connected.
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        DAUtil.setEbtStatus(40);
                        requestPairing(bluetoothDevice);
                    } else if (bondState == BluetoothDevice.BOND_BONDING) {
                        DAUtil.setEbtStatus(40);
                        LocalProfileManager.getInstance(context).connectAllProfiles(bluetoothDevice);
                    } else {
                        DAUtil.setEbtStatus(60);
                        LocalProfileManager.getInstance(context).connectAllProfiles(bluetoothDevice);
                    }
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    // A missing bond state gives -1, which falls to the default and returns.
                    switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                        case BluetoothDevice.BOND_NONE:
                            // Losing the bond outside discovery sets status 20; during discovery
                            // nothing changes.
                            if (!this.bluetoothAdapter.isDiscovering() && sessionActive) {
                                DAUtil.setEbtStatus(20);
                                return;
                            }
                            return;
                        case BluetoothDevice.BOND_BONDED:
                            DAUtil.setEbtStatus(50);
                            // Falls through into the default case, which only returns.
                            LocalProfileManager.getInstance(context).connectAllProfiles(bluetoothDevice);
                        default:
                            return;
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equalsIgnoreCase(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action) || BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equalsIgnoreCase(action) || BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equalsIgnoreCase(action)) {
                    // A link disconnect returns without touching the status, while the other
                    // connection events recompute it from the profile states.
                    if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action)) {
                        if (sessionActive) {
                            bluetoothDevice.getBondState();
                            return;
                        }
                        return;
                    }
                    updateSignalLevel();
                } else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                    // The input profile reports its state under the profile extra, so the state is
                    // read again from it.
                    state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    // In power cycle mode a connected input profile reconnects all profiles and
                    // clears the mode.
                    if (powerCycleMode) {
                        switch (state) {
                            case BluetoothProfile.STATE_CONNECTED:
                                LocalProfileManager.getInstance(context).connectAllProfiles(bluetoothDevice);
                                powerCycleMode = false;
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Records a regulation change for the app id in the extras, using state 3 when the release
     * flag is set and 2 otherwise, stamped with the current time.
     */
    private void handleRegulationIntent(Intent intent) {
        AppStateTracker.updateState(intent.getExtras().getInt("com.zennolor.pasap.dad.la.smartappcar.extra.EXTRA_APPID", defaultAppId), intent.getExtras().getBoolean("com.zennolor.pasap.dad.la.smartappcar.extra.EXTRA_RELEASE_REGULATION") ? 3 : 2, System.currentTimeMillis());
    }

    /**
     * Sends the same message to both the error log and the class log.
     */
    private void logBtMessage(String message) {
        DALog.logError(this.logTag, message);
        DALog.logClass(message);
    }

    /**
     * Storing true also ends the session and sets status 50 when a bonded device exists, else 20;
     * storing false only stores the flag.
     */
    public static void setSearchFailed(boolean searchFailed) {
        DAIntentReceiver.searchFailed = searchFailed;
        if (DAIntentReceiver.searchFailed) {
            setSessionActive(false);
            if (DAUtil.findBondedDevice() != null) {
                DAUtil.setEbtStatus(50);
            } else {
                DAUtil.setEbtStatus(20);
            }
        }
    }

    public static boolean isSearchFailed() {
        return searchFailed;
    }

    private boolean isProfileConnected(int profile) {
        if (this.bluetoothAdapter.getProfileConnectionState(profile) == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Activating clears deviceFound and powerCycleMode so a new session begins with fresh
     * discovery; deactivating leaves them as they are.
     */
    public static void setSessionActive(boolean active) {
        if (active) {
            deviceFound = false;
            powerCycleMode = false;
        }
        DAIntentReceiver.sessionActive = active;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void setPowerCycleMode(boolean enabled) {
        powerCycleMode = enabled;
    }

    public static boolean isPowerCycleMode() {
        return powerCycleMode;
    }

    /**
     * Sets the status from the profiles now connected, without lowering a status already at 90 or
     * above.
     */
    private void updateSignalLevel() {
        int status = -1;
        // Profiles are checked in order headset, A2DP, HID, so the last connected one decides: HID
        // gives 90, which outranks A2DP (80) and headset (70).
        if (isProfileConnected(BluetoothProfile.HEADSET)) {
            status = 70;
        }
        if (isProfileConnected(BluetoothProfile.A2DP)) {
            status = 80;
        }
        if (isProfileConnected(BluetoothProfile.HID_HOST)) {
            status = 90;
        }
        // With only A2DP connected and status 60, status becomes 80; with status already 90
        // nothing changes, and with no profile connected nothing changes.
        if (status != -1 && DAUtil.getEbtStatus() < 90) {
            DAUtil.setEbtStatus(status);
        }
    }

    /**
     * Dispatches on the intent action in a fixed order. HDMI needs the iagree preference set to
     * true, shutdown exits through the UI controller if one exists, and the regulation action is
     * handled only in HUD mode 2. Any other action reaches the Bluetooth handler only during an
     * active session.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String action = intent.getAction();
        if (action.equalsIgnoreCase(hdmiPluggedAction) && defaultSharedPreferences != null && defaultSharedPreferences.getBoolean("iagree", false)) {
            // Only a plug event with state true brings the app forward; an unplug does nothing.
            if (intent.getBooleanExtra(stateExtra, false)) {
                bringAppToFront(context);
            }
        } else if (action.equalsIgnoreCase(Intent.ACTION_SHUTDOWN)) {
            BaseActivity uiController = DAUtil.getUiController();
            if (uiController != null) {
                uiController.exitApp(true);
            }
        } else if (action.equalsIgnoreCase(regulationAction)) {
            if (DAUtil.getHudState().getMode() == 2) {
                handleRegulationIntent(intent);
            }
        } else if (sessionActive) {
            handleBluetoothEvent(context, intent);
        }
    }
}
