/*
 * Process-wide singleton that asks the default adapter for headset, A2DP and HID host proxies,
 * which arrive asynchronously through ProfileServiceListener. Connect requests made before a proxy
 * arrives are remembered as a pending device plus per-profile flags, and the listener replays them
 * when that proxy connects. Connections themselves are made by calling connect on the proxy
 * reflectively.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalProfileManager {
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private static LocalProfileManager instance;
    private final ProfileServiceListener serviceListener = new ProfileServiceListener(this);
    BluetoothProfile headsetProfile;
    BluetoothProfile a2dpProfile;
    BluetoothProfile hidProfile;
    BluetoothDevice pendingDevice;

    boolean pendingHeadset;
    boolean pendingA2dp;
    boolean pendingHid;

    /**
     * Built once from the application context under the class lock; the Context passed to later
     * calls is ignored.
     */
    public static synchronized LocalProfileManager getInstance(Context context) {
        if (instance == null) {
            Log.d("LocalProfileManager", "getInstance():create instance");
            Context appContext = context.getApplicationContext();
            instance = new LocalProfileManager(appContext);
        }
        return instance;
    }

    /**
     * Each request returns at once; the proxy fields stay null until onServiceConnected fills
     * them.
     */
    private LocalProfileManager(Context context) {
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HID_HOST);
    }	

    /**
     * Looks up connect by the device's runtime class and invokes it; any reflection failure is
     * printed and swallowed, so callers get no error.
     */
    final void connectProfile(BluetoothProfile p, BluetoothDevice d){
        Method m = null;
        try {
            m = p.getClass().getMethod("connect", new Class[] {d.getClass()});
            m.invoke(p, d);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }	
    
    /**
     * Clears pending state only, so proxies arriving later connect nothing; requests already sent
     * are left as they are.
     */
    public void cancelConnection() {
        Log.d("LocalProfileManager", "cancelConnection()");
        pendingDevice = null;
        pendingHid = false;
        pendingA2dp = false;
        pendingHeadset = false;
    }

    /**
     * Connects each ready profile now and flags the rest. Example: with headset and A2DP ready but
     * no HID proxy, two connects run here while pendingHid and pendingDevice wait for the
     * listener.
     */
    public void connectAllProfiles(BluetoothDevice device) {
        Log.d("LocalProfileManager", "connectAllProfile(). device=" + device.getAddress());
        /* if one of the profile proxy is null, save device for later use */
        if((headsetProfile == null)
                || (a2dpProfile == null)
                || (hidProfile == null)){
            Log.d("LocalProfileManager", "connectAllProfile(): mPendingDevice = " + device.getAddress());
            pendingDevice = device;
        }

        if (headsetProfile != null) {
            connectProfile(headsetProfile, device);
        } else {
            pendingHeadset = true;
        }

        if (a2dpProfile != null) {
            connectProfile(a2dpProfile, device);
        } else {
            pendingA2dp = true;
        }

        if (hidProfile != null) {
            connectProfile(hidProfile, device);
        } else {
            pendingHid = true;
        }
    }

    public void connectHidProfile(BluetoothDevice device) {
        Log.d("LocalProfileManager", "connectHidProfile(). device=" + device.getAddress());

        if(hidProfile != null){
            connectProfile(hidProfile, device);
        }else{
            Log.d("LocalProfileManager", "connectHidProfile(): pending mPendingDevice = " + device.getAddress());
            // Replaces any earlier pending device, so flags left by connectAllProfiles now apply
            // to this device too.
            pendingDevice = device;
            pendingHid = true;
        }
    }
}
