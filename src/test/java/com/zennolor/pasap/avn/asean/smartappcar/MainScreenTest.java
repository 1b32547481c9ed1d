/*
 * Robolectric tests that drive the main screen through the AppTest helpers: Host starts
 * activities, lets time pass and sets up a fake car device, while dialog(), press(), text() and
 * until() read and operate the current dialog or view. Each test begins either from a first launch
 * or from startAgreed() or syncedCar(), then follows one path through the agreement, confirm,
 * search, connect, lost-link, settings or exit dialogs. Results are read back from DAUtil's app
 * status, shared preferences, the default Bluetooth adapter and Robolectric shadows. Several of
 * these states are reached only later, so tests wait with until() or Host.pass() before asserting.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.DAControlService;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.DAMain;
import com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting.Applicationsetting;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class MainScreenTest extends AppTest {

    @Test
    public void firstStartShowsTheAgreement() {
        // Nothing here accepts the agreement first, so the agreement is the first dialog shown;
        // tests that need it already accepted start with startAgreed() instead.
        Activity main = Host.start();
        assertTrue(main instanceof DAMain);
        Dialog agreement = dialog();
        assertTrue(agreement.isShowing());
        assertEquals(main.getString(R.string.agree), text(agreement, R.id.alert_text));
        assertEquals(main.getString(R.string.iagree), text(agreement, R.id.txt_positive));
        // Each button is checked for a drawable as well as for visibility, because an ImageButton
        // can be visible and still show no image.
        for (int id : new int[] {R.id.btn_positive, R.id.btn_negative}) {
            ImageButton button = agreement.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertNotNull(button.getDrawable());
        }
    }

    @Test
    public void agreeingStoresItAndStartsAndBindsBothServices() {
        Activity main = Host.start();
        press(dialog().findViewById(R.id.btn_positive));
        // The acceptance is read back from the default shared preferences under "iagree", the same
        // key the decline test expects to remain false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("iagree", false));
        assertNotNull(Host.running(DAControlService.class));
        assertNotNull(Host.running(BackgroundPlayer.class));
        // This only checks that at least one service connection is bound, not which service it
        // belongs to.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // Once the agreement is accepted, dialog() is expected to return the confirm dialog rather
        // than the closed agreement.
        assertEquals(main.getString(R.string.confirm), text(dialog(), R.id.alert_text));
    }

    @Test
    public void decliningExitsTheApp() {
        Host.start();
        press(dialog().findViewById(R.id.btn_negative));
        // A null top activity means no screen of the app is left, so declining closes the app
        // without storing the flag.
        assertNull(Host.top());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("iagree", false));
    }

    @Test
    public void startShowsTheConfirmDialogAndNoSetsStatusFive() throws Exception {
        Activity main = startAgreed();
        Dialog confirm = dialog();
        assertEquals(main.getString(R.string.confirm), text(confirm, R.id.alert_text));
        press(confirm.findViewById(R.id.btn_negative));
        // Declining the confirm dialog must set app status 5 and close it, and btnStart must then
        // bring the same confirm text back.
        assertEquals(5, DAUtil.getAppStatus());
        assertFalse(confirm.isShowing());
        press(main, R.id.btnStart);
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(R.string.confirm), text(dialog(), R.id.alert_text));
    }

    @Test
    public void theSearchShowsItsStatusAndCancelUnpairsTheCar() throws Exception {
        Activity main = startAgreed();
        // The car named "CAR MULTIMEDIA" is set up before the confirm dialog is accepted, so the
        // search that follows runs while this device exists.
        BluetoothDevice car = Host.car("CAR MULTIMEDIA", true, false);
        press(dialog().findViewById(R.id.btn_positive));
        Dialog search = dialog();
        // The status text is updated after the dialog opens, so it is polled with until() rather
        // than read at once.
        until(() -> text(search, R.id.txtEBTStatus).equals(main.getString(R.string.ebt_searching)));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        press(search.findViewById(R.id.btnEBTCancel));
        assertEquals(5, DAUtil.getAppStatus());
        assertFalse(search.isShowing());
        // After cancel both the device's own bond state and the adapter's bonded set are checked,
        // so one of them alone being cleared is not enough.
        assertEquals(BluetoothDevice.BOND_NONE, car.getBondState());
        assertTrue(BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty());
        // The app unpairs once more 3 s later; that ends before the app does.
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("SyncDelayTask")));
    }

    @Test
    public void unpairingGivesUpOnACarThatStaysBonded() throws Exception {
        startAgreed();
        BluetoothDevice car = Host.car("CAR MULTIMEDIA", true, false);
        // The shadow's createBond result is set to false, and the car is then expected to remain
        // BOND_BONDED through the whole unpair attempt.
        shadowOf(car).setCreatedBond(false);
        // unpairDevices runs on its own thread so that, if it never gave up, the test would fail
        // on isAlive after the 5000 ms join rather than hang.
        Thread unpairing = new Thread(DAUtil::unpairDevices);
        unpairing.start();
        unpairing.join(5000);
        assertFalse(unpairing.isAlive());
        assertEquals(BluetoothDevice.BOND_BONDED, car.getBondState());
    }

    @Test
    public void aScreenAnotherAppStartsForAResultClosesAtOnce() {
        Host.start();
        // A second DAMain is built by hand so that a calling activity can be placed on its shadow
        // before create(), which makes getCallingActivity() non-null as it is for a screen started
        // for a result.
        ActivityController<DAMain> main = Robolectric.buildActivity(DAMain.class);
        shadowOf(main.get()).setCallingActivity(new ComponentName("com.example.other", "com.example.other.Caller"));
        main.create();
        assertTrue(main.get().isFinishing());
        // The hand-built activity is destroyed to end its lifecycle after the check.
        main.destroy();
    }

    @Test
    public void aCarFoundIsPairedConnectedAndTheConnectDialogOpens() throws Exception {
        startAgreed();
        BluetoothDevice car = Host.car("CAR MULTIMEDIA", false, true);
        press(dialog().findViewById(R.id.btn_positive));
        until(() -> dialog().findViewById(R.id.btnConnCancel) != null);
        assertEquals(BluetoothDevice.BOND_BONDED, car.getBondState());
        // All three profiles, headset, A2DP and profile number 4, must report connected before the
        // status check.
        for (int profile : new int[] {BluetoothProfile.HEADSET, BluetoothProfile.A2DP, 4}) {
            assertEquals(BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(profile));
        }
        assertEquals(3, DAUtil.getAppStatus());
        View cancel = dialog().findViewById(R.id.btnConnCancel);
        assertTrue(cancel.isEnabled());
        // After the EBT status is set to 100, the cancel button is expected to become disabled
        // only after Host.pass(50), not at once.
        DAUtil.setEbtStatus(100);
        Host.pass(50);
        assertFalse(cancel.isEnabled());
    }

    @Test
    public void theConnectDialogFailsAfter120TicksBelow95() throws Exception {
        // The car exists and profile 4 already reports connected before startAgreed(), so the app
        // opens the connect dialog right at start instead of the confirm dialog.
        Host.car("CAR MULTIMEDIA", true, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(4, BluetoothProfile.STATE_CONNECTED);
        Activity main = startAgreed();
        Dialog connect = dialog();
        assertNotNull(connect.findViewById(R.id.btnConnCancel));
        // 118000 and then 3000 more bring the total to 121000: the dialog must survive the first
        // step and be gone after the second, with the reconfirm dialog in its place.
        Host.pass(118000);
        assertTrue(connect.isShowing());
        Host.pass(3000);
        assertFalse(connect.isShowing());
        assertEquals(main.getString(R.string.reconfirm), text(dialog(), R.id.alert_text));
    }

    @Test
    public void theSearchFailsAfter130Seconds() throws Exception {
        Activity main = startAgreed();
        Host.car("CAR MULTIMEDIA", false, false);
        press(dialog().findViewById(R.id.btn_positive));
        Dialog search = dialog();
        // 129000 and then 2000 more bring the total to 131000, around the 130000 mark; after that
        // the app is expected to show status 6 and the reconfirm dialog.
        Host.pass(129000);
        assertTrue(search.isShowing());
        Host.pass(2000);
        assertFalse(search.isShowing());
        assertEquals(6, DAUtil.getAppStatus());
        assertEquals(main.getString(R.string.reconfirm), text(dialog(), R.id.alert_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSearchFlipsItsHelpTexts() throws Exception {
        startAgreed();
        // This car carries a different name, and the search dialog must still be open after the
        // wait, so the flip is observed while the search is running.
        Host.car("MY SEDAN", false, true);
        press(dialog().findViewById(R.id.btn_positive));
        Dialog search = dialog();
        ViewFlipper help = search.findViewById(R.id.viewflipper);
        View first = help.getCurrentView();
        Host.pass(11000);
        assertTrue(search.isShowing());
        assertNotSame(first, help.getCurrentView());
    }

    @Test
    public void aLostLinkWithThePairedCarOpensTheReconnectDialog() throws Exception {
        HeadUnit car = syncedCar();
        Host.car("CAR MULTIMEDIA", true, false);
        // syncedCar() returns the HeadUnit that the test sends raw message codes through; with the
        // car paired, 0x4201 is expected to lead back to DAMain with the reconnect dialog, status
        // 4 and discovery running.
        car.send(0x4201);
        until(() -> Host.top() instanceof DAMain && dialog().findViewById(R.id.txtConnect) != null);
        assertEquals(4, DAUtil.getAppStatus());
        assertEquals(Host.top().getString(R.string.reconnect), text(dialog(), R.id.txtConnect));
        assertTrue("the dialog searches for the car", BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void aLinkTheHeadUnitStoppedShowsTheConnectionLostWarning() throws Exception {
        HeadUnit car = syncedCar();
        Host.car("CAR MULTIMEDIA", true, false);
        // Here 0x4301 is sent first, and the test waits for the app's 0x0301 reply before sending
        // 0x4201; the same 0x4201 then yields status 7 and the connLoss warning instead of the
        // reconnect dialog.
        car.send(0x4301);
        car.await(0x0301);
        car.send(0x4201);
        until(() -> Host.top() instanceof DAMain);
        assertEquals(7, DAUtil.getAppStatus());
        assertEquals(Host.top().getString(R.string.connLoss), text(dialog(), R.id.alert_text));
    }

    @Test
    public void theSettingsButtonOpensTheSettings() throws Exception {
        Activity main = startAgreed();
        // The confirm dialog is declined first so that the main screen's buttons can be pressed.
        press(dialog().findViewById(R.id.btn_negative));
        press(main, R.id.btnSettings);
        assertTrue(Host.top() instanceof Applicationsetting);
    }

    @Test
    public void exitAsksThenStopsEverythingAndPutsThePointerSpeedBack() throws Exception {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        // The pointer speed starts at 3. Starting the app must set it to 0 and post a
        // notification, and exiting must clear the notification and put 3 back.
        Settings.System.putInt(settings, "pointer_speed", 3);
        Activity main = startAgreed();
        assertEquals(0, Settings.System.getInt(settings, "pointer_speed", -1));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        press(dialog().findViewById(R.id.btn_negative));
        // backButton only asks for confirmation with exit_confirm; the app ends only when that
        // dialog's positive button is pressed.
        press(main, R.id.backButton);
        assertEquals(main.getString(R.string.exit_confirm), text(dialog(), R.id.alert_text));
        press(dialog().findViewById(R.id.btn_positive));
        assertNull(Host.top());
        assertNull(Host.running(DAControlService.class));
        assertNull(Host.running(BackgroundPlayer.class));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(3, Settings.System.getInt(settings, "pointer_speed", -1));
    }

    @Test
    public void aChangedPointerSpeedShowsTheWarningWhoseOkExits() throws Exception {
        Activity main = startAgreed();
        // The speed is changed while the app runs, and going home and back then shows the
        // pntr_spd_change warning; its OK ends both the activity and the control service, which is
        // awaited because that does not happen at once.
        Settings.System.putInt(main.getContentResolver(), "pointer_speed", 2);
        Host.home();
        Host.back();
        assertEquals(main.getString(R.string.pntr_spd_change), text(dialog(), R.id.alert_text));
        press(dialog().findViewById(R.id.btn_positive));
        until(() -> Host.top() == null && Host.running(DAControlService.class) == null);
    }
}
