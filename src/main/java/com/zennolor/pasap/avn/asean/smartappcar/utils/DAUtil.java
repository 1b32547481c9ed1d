/*
 * Application subclass that doubles as a static helper hub: onCreate records the instance so
 * static calls can reach a Context, resets two stored status values, hooks input-device and
 * activity lifecycle callbacks and creates a screen wake lock. Status codes persist in private
 * SharedPreferences, UI work goes to whichever BaseActivity was set as controller, and Bluetooth
 * helpers find, check and unbond devices whose names appear in Tables. Instance helpers depend on
 * fields filled in onCreate, so they must run after it.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.Tables;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudState;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class DAUtil extends Application implements Application.ActivityLifecycleCallbacks{
    private static final String logTag = DAUtil.class.getSimpleName();
    /**
     * Set by init; until then getAppContext returns null, preference reads fall back to -1 and
     * writes are skipped.
     */
    private static Application appInstance = null;
    private static int statusResId   = R.string.disp_defualtStatus;
    private static HudState hudState = null;
    private static boolean operationActive = false;
    /**
     * Locale captured by selectLocaleForRegion before it changes the default; isSupportedLanguage
     * reads it.
     */
    private static Locale defaultLocale = null;
    /**
     * Receives status, progress and click-sound work; null until setUiController is called.
     */
    private static BaseActivity uiController = null;
    /**
     * Starts at -1, so a first applyOrientationOverlay call with any other value does work, while
     * -1 itself is ignored.
     */
    private int lastOrientation = -1;
    /**
     * Overlay window currently attached for a non-user orientation, detached before the next one
     * is added.
     */
    private LinearLayout overlayView = null;
    private PowerManager.WakeLock wakeLock = null;
    private Locale appLocale = null;
    private InputManager inputManager = null;
    /**
     * Holds Activity toString() values rather than activities, added on resume and removed on
     * stop.
     */
    public static ArrayList resumedActivities = new ArrayList();

    public static Context getAppContext() {
        return appInstance != null ? appInstance.getApplicationContext(): null;
    }

    /**
     * Formats bytes 6 and 7 as a message id, then every byte in hex. Example: a three-byte array
     * 1,2,3 gives "msgid::NA-->0x01,0x02,0x03,", since arrays shorter than 8 print NA for the id.
     */
    public static synchronized String describeBytes(byte[] data) {
        StringBuilder str = new StringBuilder();

        str.append("msgid::");
        if (data != null) {
            if (data.length >= 8) {
                // %02x on a byte prints two hex digits, so a negative byte shows as its unsigned
                // value, for instance -1 as ff.
                str.append(String.format("0x%02x", data[6]));
                str.append(String.format("%02x", data[7]));
            }
            else {
                str.append("NA");
            }
            str.append("-->");
            for (byte dt : data) {
                str.append(String.format("0x%02x,", dt));
            }
        }
        else {
            str.append("Null array");
        }
        return str.toString();
    }

    /**
     * Upper-cases the name with Locale.US before the lookup, so only upper-case table entries can
     * match; null gives false.
     */
    public static boolean isAllowedDevice(String deviceName) {
        return (deviceName != null ? (Arrays.asList(Tables.audioDeviceNames).contains(deviceName.toUpperCase(Locale.US))) : false);
    }

    /**
     * Same check against Tables.deviceNames; package-private so InputDeviceMonitor can call it.
     */
    boolean isGamepadName(String deviceName) {
        return (deviceName != null ? (Arrays.asList(Tables.deviceNames).contains(deviceName.toUpperCase(Locale.US))) : false);
    }

    /**
     * Must run before any preference or context helper; onCreate calls it with this application.
     */
    public static void init(Application app) {
        appInstance = app;
        hudState = new HudState();
    }

    public static HudState getHudState() {
        return hudState;
    }

    private static SharedPreferences getPrefs() {
        Context ctx = getAppContext();
        return ctx != null ? ctx.getSharedPreferences("com.zennolor.pasap.avn.asean.smartappcar", Context.MODE_PRIVATE): null;
    }

    /**
     * Returns -1 both when no context exists and when the key was never stored, so a stored -1
     * looks the same as an absent key.
     */
    private static Integer loadIntPref(String key) {
        SharedPreferences p = getPrefs();
        return p != null && p.contains(key) ? p.getInt(key, -1) : -1;
    }

    /**
     * Writes synchronously with commit; a null value still commits an unchanged editor.
     */
    private static void saveIntPref(String key, Integer val) {
        SharedPreferences p = getPrefs();
        if (p != null) {
            SharedPreferences.Editor e = p.edit();
            if (e != null) {
                if (val != null) {
                    e.putInt(key, val);
                }
                e.commit();
            }
        }
    }

    public static void setAppStatus(int status) {
        saveIntPref("APP_STATUS", status);
    }

    public static int getAppStatus() {
        return loadIntPref("APP_STATUS");
    }

    public static void setEbtStatus(int status) {
        saveIntPref("EBT_STATUS", status);
    }

    public static int getEbtStatus() {
        return loadIntPref("EBT_STATUS");
    }

    /**
     * Stores the string resource id and, when a controller is set, refreshes its notification
     * right away.
     */
    public static void setStatusResId(int id) {
        statusResId = id;
        if (uiController != null) {
            uiController.showNotification(statusResId);
        }
    }

    public static int getStatusResId() {
        return statusResId;
    }

    /**
     * Falls back to an empty Notification when no controller is set.
     */
    public static Notification buildNotification() {
        return uiController != null ? uiController.buildNotification(getStatusResId()) : new Notification();
    }

    public static void setUiController(BaseActivity ctrl) {
        uiController = ctrl;
    }

    public static BaseActivity getUiController() {
        return uiController;
    }

    /**
     * Sends 100 through the controller only when one is set; otherwise nothing happens.
     */
    public static void setFullProgress() {
        if (uiController != null) {
            uiController.sendWhat((short) 100);
        }
    }

    /**
     * Needs a controller set by setUiController; plays its sound id once at volume 1 on both
     * channels, then blocks the calling thread for 75 ms.
     */
    public static void playClickSound() {
        uiController.getSoundPool().play(uiController.getSoundId(), 1, 1, 1, 0, 1);
        try {
            Thread.sleep(75);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only to the caller that finds the flag clear, setting it; later calls get false
     * until endOperation clears it.
     */
    public static boolean tryBeginOperation() {
        boolean success = false;
        if (!operationActive) {
            success = (operationActive = true);
        }
        return success;
    }

    public static void endOperation() {
        operationActive = false;
    }

    /**
     * Registered in onCreate and again by registerInputListener; InputDeviceMonitor updates
     * gamepadDeviceId through the back reference.
     */
    private final InputManager.InputDeviceListener inputListener = new InputDeviceMonitor(this);
    int gamepadDeviceId = -1;

    /**
     * Holds the screen in the requested orientation by attaching an invisible system overlay
     * window whose params carry it; repeating the last value does nothing.
     */
    public final void applyOrientationOverlay(int orientation) {
        try {
            Context ctx = getAppContext();
            if (orientation != lastOrientation && ctx != null) {
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                // Detaches the previous overlay first so at most one stays attached.
                if (overlayView != null) {
                    wm.removeView(overlayView);
                    overlayView = null;
                }
                LinearLayout fill = new LinearLayout(ctx);
                WindowManager.LayoutParams param = new   WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,0,PixelFormat.RGBA_8888);

                param.screenOrientation = orientation;
                // lastOrientation is set before addView, so if the add throws, a later call with
                // the same value is skipped.
                lastOrientation = orientation;
                wm.addView(fill, param);
                fill.setVisibility(View.VISIBLE);
                // For SCREEN_ORIENTATION_USER the new overlay is detached at once, so none remains
                // and overlayView stays null.
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_USER) {
                    overlayView = fill;
                }
                else {
                    wm.removeView(fill);
                }
            }
        }
        catch (Exception t) {
            // Any exception from the window manager calls is logged at debug level and swallowed.
            DALog.logDebug(logTag, t.toString());
        }
    }

    /**
     * Description: this method will set the device locale.
     * @param language is language code
     * @param country is device country
     */
    public final void setLocale(String language, String country) {
        appLocale = new Locale(language, country);
        // Also makes the new locale the JVM default, so later Locale.getDefault() calls and
        // display names follow it.
        Locale.setDefault(appLocale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = appLocale;
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Description: this method will select the correct country for locale.
     */
    public final void selectLocaleForRegion() {
        // Captured before any setLocale call, so it keeps the locale the device started with.
        defaultLocale = Locale.getDefault();
        Configuration config = getBaseContext().getResources().getConfiguration();
        String local      = String.valueOf(config.locale);
        // Each branch matches either the locale's string form, such as "th_TH", or its display
        // language name, and the first match wins. Example: "fr_FR" matches none and ends in
        // en_IN.
        if (local.equalsIgnoreCase("vi_VN") || config.locale.getDisplayLanguage().equals("Vietnamese")) {
            setLocale("vi", "VN");
        }
        else if (local.equalsIgnoreCase("in_ID") || config.locale.getDisplayLanguage().equals("Indonesian")) {
            setLocale("in", "ID");
        }
        else if (local.equalsIgnoreCase("th_TH") || config.locale.getDisplayLanguage().equals("Thai")) {
            setLocale("th", "TH");
        }
        else if (local.equalsIgnoreCase("ms_MY") || config.locale.getDisplayLanguage().equals("Malay")) {
            setLocale("ms", "MY");
        }
        else if (local.equalsIgnoreCase("es_ES") || config.locale.getDisplayLanguage().equals("español")) {
            setLocale("es", "ES");
        }
        else if (local.equalsIgnoreCase("pt_BR") || config.locale.getDisplayLanguage().equals("português")) {
            setLocale("pt", "BR");
        }
        else {
            setLocale("en", "IN");
        }
    }

    /**
     * Reports only the HID host profile: false without an adapter or when Bluetooth is off.
     */
    public static boolean isBluetoothConnected() {
        BluetoothAdapter  blu = BluetoothAdapter.getDefaultAdapter();
        if (blu != null) {
            if (blu.isEnabled()) {
                return (blu.getProfileConnectionState(BluetoothProfile.HID_HOST) == BluetoothProfile.STATE_CONNECTED);
            }
        }
        return false;
    }

    /**
     * Returns the first bonded device whose name passes isAllowedDevice, or null; which one is
     * first follows the set's iteration order.
     */
    public static BluetoothDevice findBondedDevice() {
        BluetoothAdapter blu = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice match = null;
        Iterator findIterator;
        BluetoothDevice btd;

        // getDefaultAdapter returns null on devices without Bluetooth; none is bonded then.
        if (blu == null) {
            return null;
        }
        Set<BluetoothDevice> pairedList = blu.getBondedDevices();
        if (pairedList != null) {
            for (findIterator = pairedList.iterator(); findIterator.hasNext();) {
                btd = (BluetoothDevice) findIterator.next();
                if (DAUtil.isAllowedDevice(btd.getName())) {
                    match = btd;
                    break;
                }
            }
        }
        return match;
    }

    static public void unpairDevices() {
        Method m = null;
        boolean result = false;
        try {
            BluetoothDevice held = null;
            // Keeps looping until no allowed device stays bonded, sleeping 2 s on each pass; a
            // failed removeBond ends it.
            while ((held = findBondedDevice()) != null) {
                // removeBond is looked up reflectively; a missing method, a failed invoke or an
                // interrupted sleep all land in the catch below and end the loop.
                m = held.getClass().getMethod("removeBond");
                result = (boolean) m.invoke(held);
                Thread.sleep(2000);
                if (!result) {
                    DALog.logError(logTag, "Unpairing failed");
                    break;
                }
            }
        }
        catch (Exception e) {
            DALog.logError(logTag, e.toString());
        }
    }

    /**
     * Checks the locale captured by selectLocaleForRegion, so it returns false before that method
     * has run.
     */
    public static boolean isSupportedLanguage() {
        return (defaultLocale != null ? (defaultLocale.getLanguage().equals("en") ||
                                         defaultLocale.getLanguage().equals("th") ||
                                         defaultLocale.getLanguage().equals("in")): false);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when nonzero and
     * padding minutes and seconds to two digits. Example: 3725000 gives 1, 2 and 5, so "1:02:05";
     * 65000 gives "01:05".
     */
    public static String formatDuration(int duration) {
        int hr      = duration / (1000 * 60 * 60);
        int mins    = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int sec     = ((duration % (1000 * 60 * 60)) % (1000 * 60)) / (1000);
        String hrStr  = hr > 0 ? (hr + ":"): "";
        String secStr = sec < 10 ? ("0" + sec): ("" + sec);
        String minStr = mins < 10 ? ("0" + mins): ("" + mins);
        return hrStr + minStr + ":" + secStr;
    }

    public final void registerInputListener() {
        // Uses inputManager from onCreate; the null handler makes callbacks run on the calling
        // thread's looper.
        inputManager.registerInputDeviceListener(inputListener, null);
    }

    public final void unregisterInputListener() {
        inputManager.unregisterInputDeviceListener(inputListener);
    }

    /**
     * Releases only when a lock exists and is held, but logs the release message either way.
     */
    public final void releaseScreenLock() {
        if(wakeLock != null && wakeLock.isHeld()) {
           wakeLock.release();
        }
           DALog.logDebug(logTag, "Screen lock is released");
    }

    /**
     * Expects the wake lock created in onCreate; acquires it without a timeout when not already
     * held.
     */
    public final void acquireScreenLock() {
        if(!wakeLock.isHeld()) {
           wakeLock.acquire();
           DALog.logDebug(logTag, "Screen is locked");
       }

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * The contains check keeps one string per toString() value even if an activity resumes
     * repeatedly.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Store activity toString() in an array to check if an Activity is resumed, used by AppStateTracker class
        if (!resumedActivities.contains(activity.toString()))
            resumedActivities.add(activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Remove the activity from resumedActivities list on stop
        if( resumedActivities.contains(activity.toString()))
            resumedActivities.remove(resumedActivities.indexOf(activity.toString()));

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // init must come before the two status writes, since they need the application context to
        // reach preferences.
        DAUtil.init(this);
        DAUtil.setAppStatus(0);
        DAUtil.setEbtStatus(0);
        inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
        inputManager.getInputDeviceIds();
        inputManager.registerInputDeviceListener(inputListener, null);
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but not acquired; acquireScreenLock and releaseScreenLock manage it.
        wakeLock = pManager.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
    }
}
