/*
 * Drives the home grid and the settings screens through taps and presses. It checks which activity
 * comes to the top, the stored preferences, and the drawable each switch was built from. Tile 0 is
 * Media and tile 1 is Settings; the state-three test installs a launchable whitelisted package
 * through Robolectric's package manager shadow before syncing.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting.Applicationsetting;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class HomeSettingsTest extends AppTest {

    @Test
    public void theMediaTileOpensThePlayerUsedLast() throws Exception {
        syncedCar();
        tapTile(0);
        // Choosing photos in the media picker and leaving it makes photos the player that the next
        // Media tap opens.
        press(Host.top(), R.id.btnMPPhoto);
        press(Host.top(), R.id.btnPExit);
        tapTile(0);
        assertTrue(Host.top() instanceof PhotoPlayer);
    }

    @Test
    public void theSettingsTileOpensTheSettingsAndLogoutAsksToExit() throws Exception {
        syncedCar();
        Activity home = Host.top();
        tapTile(1);
        assertTrue(Host.top() instanceof Applicationsetting);
        // Logout on the settings screen returns to the same home activity, and logout there asks
        // for confirmation in a dialog.
        press(Host.top(), R.id.logoutbutton);
        assertTrue(Host.top() == home);
        press(home, R.id.logoutbutton);
        assertEquals(home.getString(R.string.exit_confirm), text(dialog(), R.id.alert_text));
    }

    @Test
    public void inAppStateThreeInstalledAllowedAppsGetTilesThatOpenThem() throws Exception {
        // Uses the first whitelist entry, so the installed package is one of the allowed apps.
        String navigation = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.whitelist)[0];
        PackageInfo app = new PackageInfo();
        app.packageName = navigation;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = navigation;
        app.applicationInfo.nonLocalizedLabel = "Navigation";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // The package needs an activity with a MAIN and LAUNCHER filter to count as launchable.
        ComponentName main = new ComponentName(navigation, navigation + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        syncedCar(3);
        GridView grid = Host.top().findViewById(R.id.gridCar);
        // Three tiles: Media, Settings and the one allowed app installed above.
        assertEquals(3, grid.getAdapter().getCount());
        tapTile(2);
        // Host.outside records the intents started outside the app; the new tile's intent targets
        // the installed package.
        assertEquals(navigation, Host.outside.get(0).getComponent().getPackageName());
    }

    private Activity openSettings() throws Exception {
        Activity main = startAgreed();
        // Dismisses the dialog that startAgreed leaves open, so the settings button can be
        // pressed.
        press(dialog().findViewById(R.id.btn_negative));
        press(main, R.id.btnSettings);
        return Host.top();
    }

    static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was made from, so switch
        // state can be compared with swth_on and swth_off.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theAutoStartSwitchTurnsOffAndOn() throws Exception {
        Activity settings = openSettings();
        // Autostart starts on. Each click flips both the drawable and the "status" preference.
        assertEquals(R.drawable.swth_on, background(settings, R.id.btnAutostart));
        settings.findViewById(R.id.btnAutostart).performClick();
        assertEquals(R.drawable.swth_off, background(settings, R.id.btnAutostart));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("status", true));
        settings.findViewById(R.id.btnAutostart).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("status", false));
    }

    @Test
    public void theFixedOrientationSwitchSetsTheOverlayAndTheWakeLock() throws Exception {
        Activity settings = openSettings();
        View orientation = settings.findViewById(R.id.btnOrientn);
        orientation.performClick();
        // The first click turns fixed orientation off and stores fsOrient false.
        assertEquals(R.drawable.swth_off, background(settings, R.id.btnOrientn));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("fsOrient", true));
        orientation.performClick();
        assertEquals(R.drawable.swth_on, background(settings, R.id.btnOrientn));
        // The second click turns it on again, which must hold a wake lock and add an overlay
        // window.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        boolean overlay = false;
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // Only a system overlay window with screenOrientation 0, the landscape constant,
            // counts.
            overlay |= params.type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY && params.screenOrientation == 0;
        }
        assertTrue(overlay);
        orientation.performClick();
        // A third click turns fixed orientation off and releases the wake lock.
        assertFalse(lock.isHeld());
    }
}
