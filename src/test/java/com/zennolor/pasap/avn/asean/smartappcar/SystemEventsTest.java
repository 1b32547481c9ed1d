/*
 * Checks how the app answers system broadcasts, input devices and head-unit state. broadcast sends
 * an intent through the application and settles the host so receivers have run before each
 * assertion. startedAndExited leaves the app closed after a session, so launch broadcasts can be
 * tried from there. Other tests read DAUtil's status number, the notification with id 1 and frames
 * from a synced HeadUnit.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.DAControlService;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.DAMain;
import com.zennolor.pasap.avn.asean.smartappcar.utils.AppStateTracker;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SystemEventsTest extends AppTest {

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Settling lets receivers and any posted work run, so the assertions see their effect.
        Host.settle();
    }

    /** The agreed app started and exited again, as after a drive. */
    static void startedAndExited() {
        Activity main = startAgreed();
        // The order matters: negative on the dialog shown at start, back on the main screen,
        // positive on the dialog that follows; the app must end with no activity on top.
        press(dialog().findViewById(R.id.btn_negative));
        press(main, R.id.backButton);
        press(dialog().findViewById(R.id.btn_positive));
        assertNull(Host.top());
    }

    @Test
    public void hdmiPluggedLaunchesTheAppWhenAutoStartIsOn() {
        startedAndExited();
        // state true reports HDMI as plugged in; with auto start on, DAMain must come up.
        broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
        assertTrue(Host.top() instanceof DAMain);
    }

    @Test
    public void hdmiPluggedLeavesTheAppClosedWhenAutoStartIsOff() {
        startedAndExited();
        // Writing false under the key status turns auto start off; commit writes at once, so the
        // broadcast below sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("status", false).commit();
        broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
        assertNull(Host.top());
    }

    @Test
    public void shutdownExitsTheApp() {
        startAgreed();
        broadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        assertNull(Host.top());
        // Shutdown must stop DAControlService as well as close every screen.
        assertNull(Host.running(DAControlService.class));
    }

    @Test
    public void aRegulationInStateTwoIsReportedAsTheConnectionMode() throws Exception {
        HeadUnit car = syncedCar();
        // Each 0x0204 frame carries one number: 1 after sync, 2 once the app goes home, 3 after
        // the regulation release broadcast for app id 7.
        assertArrayEquals(shorts(1), car.await(0x0204));
        Host.home();
        assertArrayEquals(shorts(2), car.await(0x0204));
        broadcast(new Intent("com.zennolor.pasap.dad.la.smartappcar.action.ACTION_NOTIFY_REGULATION")
                .putExtra("com.zennolor.pasap.dad.la.smartappcar.extra.EXTRA_RELEASE_REGULATION", true)
                .putExtra("com.zennolor.pasap.dad.la.smartappcar.extra.EXTRA_APPID", 7));
        assertArrayEquals(shorts(3), car.await(0x0204));
        assertTrue("the app sent is tracked", AppStateTracker.isStateActive(7));
    }

    @Test
    public void bluetoothEventsCountOnlyDuringASession() throws Exception {
        startAgreed();
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // Discovery leaves the status at 0 until the positive button is pressed, then sets it to
        // 30.
        assertEquals(0, DAUtil.getEbtStatus());
        press(dialog().findViewById(R.id.btn_positive));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals(30, DAUtil.getEbtStatus());
    }

    static int notificationIcon() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notification id 1; its small icon is an Icon whose resource id is compared with the
        // drawables.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.getSmallIcon().getResId();
    }

    @Test
    public void theNotificationShowsEachStatusWithItsIcon() throws Exception {
        startAgreed();
        // The icon goes from stopped to syncing on the positive button, then to synced once a head
        // unit plugs in and syncs; until waits for that last change instead of expecting it at
        // once.
        assertEquals(R.drawable.ic_notification_stopped, notificationIcon());
        press(dialog().findViewById(R.id.btn_positive));
        assertEquals(R.drawable.ic_notification_syncing, notificationIcon());
        HeadUnit.plugIn().sync(2);
        until(() -> notificationIcon() == R.drawable.ic_notification_synced);
    }

    @Test
    public void aGamepadPluggedInAndOutSetsTheStatus() {
        startAgreed();
        // The device is reported plugged in, then out; the status must read 90 while it is there
        // and 50 after.
        Host.inputDevice("Broadcom Bluetooth HID", true);
        assertEquals(90, DAUtil.getEbtStatus());
        Host.inputDevice("Broadcom Bluetooth HID", false);
        assertEquals(50, DAUtil.getEbtStatus());
    }
}
