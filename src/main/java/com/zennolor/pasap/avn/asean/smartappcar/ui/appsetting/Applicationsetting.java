/*
 * Settings screen with two on/off switches, auto-start and fixed orientation, whose states are
 * kept in the default SharedPreferences under "status" and "fsOrient". onCreate reads each key,
 * writing true first if it is absent, paints the switch and caches the value in a package-visible
 * flag. It then hands one shared editor to the two click listeners, which flip the flag, commit it
 * and call the setter back to repaint. A result code of 10 from a child screen closes this screen
 * and passes 10 on to its own caller.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

public class Applicationsetting extends BaseActivity {
    /**
     * Cached switch states. The listeners read these to decide which way to toggle, so they must
     * always match what the switches show.
     */
    boolean orientationOn = false;
    boolean autoStartOn = false;
    /**
     * Finishes the screen when the logout-styled button is pressed.
     */
    private final ViewClickListener closeListener = new FinishClickListener(this);
    private ImageButton orientationButton = null;
    private ImageButton autoStartButton = null;

    @Override
    protected void handleMessage(final Message message) {

    }

    /**
     * Set auto-start status ON/OFF
     *
     * @param isOn true to show the switch as on
     */
    void setAutoStart(final boolean isOn) {
        if (isOn) {
            autoStartButton.setBackgroundResource(R.drawable.swth_on);
        } else {
            autoStartButton.setBackgroundResource(R.drawable.swth_off);
        }
        // The flag is updated in the same call as the image, so the cached state and the picture
        // stay in step for the listeners.
        autoStartOn = isOn;
    }

    /**
     * Set orientation button status ON/OFF
     *
     * @param isOn true to show the switch as on
     */
    void setOrientation(final boolean isOn) {
        if (isOn) {
            orientationButton.setBackgroundResource(R.drawable.swth_on);
        } else {
            orientationButton.setBackgroundResource(R.drawable.swth_off);
        }
        orientationOn = isOn;
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (resultCode) {
        case 10: // a child screen asked to close this one as well
            // Forwarding 10 lets a stack of screens unwind one at a time, each one closing when
            // its child returns 10.
            setResult(10);
            finish();
            break;
        default:

            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle inData) {
        super.onCreate(inData);
        setContentView(R.layout.activity_appsetting);
        new ImageButtonController(findViewById(R.id.logoutbutton),//close Listener
                this, 1, 1, 
                R.drawable.ic_action_logout, R.drawable.ic_action_logout, R.drawable.ic_action_logout,
                R.drawable.ic_action_logout, closeListener);
        orientationButton = findViewById(R.id.btnOrientn);
        autoStartButton = findViewById(R.id.btnAutostart);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This one editor writes the defaults here and is also reused for every later toggle from
        // both listeners.
        SharedPreferences.Editor editor = settings.edit();
        // A missing key counts as on. It is written as true and committed, so later launches find
        // an entry.
        if (settings.contains("status")) {
            if (settings.getBoolean("status", true)) {
                setAutoStart(true);
            } else {
                setAutoStart(false);
            }
        } else {
            editor.putBoolean("status", true);//Setting by default to true if no entry found
            // Committed at once, so the default is stored before any toggle can happen.
            editor.commit();
            setAutoStart(true);
        }

        if (settings.contains("fsOrient")) {
            if (settings.getBoolean("fsOrient", true)) {
                setOrientation(true);
            } else {
                setOrientation(false);
            }
        } else {
            editor.putBoolean("fsOrient", true);
            editor.commit();
            setOrientation(true);
        }

        orientationButton.setOnClickListener(new FixedOrientationClickListener(this, editor));
        autoStartButton.setOnClickListener(new AutoStartClickListener(this, editor));
    }

    @Override
    protected void initViews() {

    }

}
