package com.zennolor.pasap.avn.asean.smartappcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.DAControlService;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.DAMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

    @Test
    public void firstStartShowsTheAgreement() {
        Activity main = Host.start();
        assertTrue(main instanceof DAMain);
        Dialog agreement = dialog();
        assertTrue(agreement.isShowing());
        assertEquals(main.getString(R.string.agree), text(agreement, R.id.alert_text));
        assertEquals(main.getString(R.string.iagree), text(agreement, R.id.txt_positive));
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
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("iagree", false));
        assertNotNull(Host.running(DAControlService.class));
        assertNotNull(Host.running(BackgroundPlayer.class));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        assertEquals(main.getString(R.string.confirm), text(dialog(), R.id.alert_text));
    }

    @Test
    public void decliningExitsTheApp() {
        Host.start();
        press(dialog().findViewById(R.id.btn_negative));
        assertNull(Host.top());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("iagree", false));
    }
}
