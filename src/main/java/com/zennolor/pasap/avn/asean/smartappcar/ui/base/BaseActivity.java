/*
 * Abstract base for the app's screens: it binds to DAControlService on resume once the user has
 * agreed, exchanges Messenger messages with it, owns a per-resume SoundPool beep, mirrors
 * now-playing info from a MusicServiceClient into optional text views, syncs volume seek bars, and
 * builds the full-screen confirm and warning dialogs. onResume and onPause pair binding, the sound
 * pool and the playback client, so each resume recreates what the pause released. exitApp is the
 * shutdown path: it unregisters, messages the service, finishes the task, stops both services and
 * clears the notification. Helper classes in this package reach its package-private fields.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.Tables;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.DAControlService;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.device.DeviceController;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.DAMain;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAIntentReceiver;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class BaseActivity extends Activity
{
    /**
     * Runtime subclass name, used as the log tag and returned by getTag.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Set and cleared by DaServiceConnection; sendToService and unbindDaService act only while it
     * is true and serviceMessenger is non-null.
     */
    boolean serviceBound = false;
    /**
     * True from exitApp until the next onResume; isActiveScreen reports false meanwhile.
     */
    private boolean exiting = false;

    /**
     * Both start at -1 and nothing in this class changes them; they are read through the getters.
     */
    int primaryIndex = -1;
    int secondaryIndex = -1;

    /**
     * May stay non-null after its own button dismisses it, which is why isWarningShowing also
     * checks isShowing.
     */
    private Dialog warningDialog = null;

    private Dialog exitDialog = null;

    /**
     * Static, so all instances share it; each onCreate reassigns it and showNotification posts
     * through it.
     */
    private static NotificationManager nManager = null;

    /**
     * Raw list of view ids registered by bindSeekBar and revisited by updateSeekBars; the same id
     * can be added twice.
     */
    ArrayList seekBarIds = new ArrayList<>();

    /**
     * Taken from DAUtil.getHudState in onCreate; supplies max volume, current volume and
     * connection state.
     */
    private DeviceController deviceController = null;

    private String nowPlayingLabel = null;
    private TextView songName = null;
    private TextView playTime = null;
    private TextView artistName = null;
    private TextView fileFmtName = null;
    private SoundPool soundPool = null;
    private int beepId = 0;
    /**
     * Sent as replyTo with register and unregister messages, and used by sendWhat to post messages
     * back to this activity.
     */
    private final Messenger replyMessenger = new Messenger(new ActivityHandler(this));

    Messenger serviceMessenger = null;

    private ServiceConnection serviceConnection = new DaServiceConnection(this);

    private final Runnable pausePlaybackTask = new PausePlaybackTask(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeHandler(this);

    private final PlaybackStateListener songListener = new SongInfoListener(this);

    /**
     * resources[0] sets the alert text and resources[1] the positive-button label; a third entry
     * is a layout id that createConfirmDialog reads, not this method. With no resources the
     * layout's own texts remain, e.g. (listener, R.string.exit_confirm, R.string.ok) sets both
     * text and label.
     */
    private void setupDialog(
            Dialog dialog,
            final DialogInterface.OnClickListener listener,
            int... resources)
    {
        if (resources != null && resources.length > 0)
        {
            ((TextView) dialog.findViewById(R.id.alert_text)).setText(resources[0]);
            if (resources.length > 1)
            {
                ((TextView) dialog.findViewById(R.id.txt_positive)).setText(resources[1]);
            }
        }

        // Clicking runs DialogButtonListener, which calls the listener with BUTTON_POSITIVE and
        // then dismisses the dialog.
        ImageButton btnPositive = dialog.findViewById(R.id.btn_positive);
        new ImageButtonController(
                btnPositive,
                this,
                1,
                1,
                R.drawable.btn_connect_active,
                R.drawable.btn_connect_pressed,
                R.drawable.btn_connect_active,
                R.drawable.btn_connect_active,
                new DialogButtonListener(this, listener, dialog));

    }

    public static void cancelNotification(Context context)
    {
        DALog.logDebug("Cancel Notification::", "notification is removed...");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the same id showNotification posts under, so this removes that notification.
        manager.cancel(1);
    }

    protected abstract void handleMessage(Message message);

    /**
     * Sends to replyMessenger, so the message goes to this activity's own ActivityHandler, not to
     * the service; the short widens to the int what.
     */
    public final void sendWhat(short what)
    {
        Message message = Message.obtain();
        message.what = what;
        try
        {
            replyMessenger.send(message);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * deviceController is set in onCreate, so this must be called after it. The id is recorded
     * even when no view is found, and updateSeekBars looks it up again on each resume.
     */
    protected final void bindSeekBar(int id)
    {
        SeekBar seekBar = findViewById(id);
        if (seekBar != null)
        {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setMax(deviceController.getMaxVolume());
        }

        seekBarIds.add(id);
    }

    protected abstract void initViews();

    /**
     * A third resource replaces the layout: (listener, text, label) inflates dialog_confirmation,
     * while (listener, text, label, layout) inflates the given layout. The negative button is
     * wired to CancelClickListener with the same listener.
     */
    protected final Dialog createConfirmDialog(DialogInterface.OnClickListener listener,
                                               int... resources)
    {
        Dialog dialog;
        if (resources != null && resources.length >= 3)
        {
            dialog = createFullscreenDialog(resources[2]);
        }
        else
        {
            dialog = createFullscreenDialog(R.layout.dialog_confirmation);
        }
        setupDialog(dialog, listener, resources);
        ImageButton btnNegative = dialog.findViewById(R.id.btn_negative);
        new ImageButtonController(
                btnNegative,
                this,
                1,
                1,
                R.drawable.btn_cancel_active,
                R.drawable.btn_cancel_pressed,
                R.drawable.btn_cancel_active,
                R.drawable.btn_cancel_active,
                new CancelClickListener(this, listener, dialog));
        return dialog;
    }

    /**
     * False while exiting, on DAMain itself, or while app status is 5.
     */
    boolean isActiveScreen()
    {
        return !exiting && !(this instanceof DAMain)
                && !(DAUtil.getAppStatus() == 5);

    }

    @Override
    public final void onBackPressed()
    {
        //Disable back key press
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The shared static manager is refreshed on every create.
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        deviceController = DAUtil.getHudState();
        nowPlayingLabel = getString(R.string.now_play);
        // getCallingActivity is null unless started with startActivityForResult, so only a
        // result-request from another package makes the activity finish at once.
        if (getCallingActivity() != null
                && !getCallingActivity().getPackageName().equalsIgnoreCase(
                "com.zennolor.pasap.avn.asean.smartappcar"))
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels any pointer-speed warning so it does not outlive the activity.
        dismissPointerDialog();
        // soundPool is only created in onResume, so an activity destroyed before its first resume
        // has none to release.
        if (soundPool != null) {
            soundPool.release();
        }
        beepId = 0;
        setSoundPool(soundPool);
        setSoundId(beepId);
        super.onDestroy();
    }

    void updateSeekBars()
    {
        // Bars being touched are skipped so the device volume does not move the thumb under the
        // user's finger.
        Iterator<Integer> iterator = seekBarIds.iterator();

        while (iterator.hasNext())
        {
            SeekBar seekBar = findViewById((iterator.next()));
            if (seekBar != null && !seekBar.isPressed())
            {
                seekBar.setProgress(deviceController.getVolume());
            }

        }
    }

    /**
     * The back key is swallowed without being handled; other keys go to the
     * default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        // Teardown mirrors onResume: unbinding first also sends the unregister message while still
        // bound, then playback updates stop and the sound pool is released.
        unbindDaService();
        if (playbackUpdater != null)
        {
            playbackUpdater.disconnect();
        }
        soundPool.release();
        beepId = 0;

        setSoundPool(soundPool);
        setSoundId(beepId);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Clears the flag exitApp sets, so a screen resumed after an exit attempt counts as active
        // again.
        exiting = false;

        bindDaService();
        // Makes this activity the UI controller that notifications and exit use.
        DAUtil.setUiController(this);
        super.onResume();
        // A fresh pool each resume replaces the one released in onPause.
        initSoundPool();
        if (playbackUpdater != null)
        {
            playbackUpdater.connect();

            // Placeholder texts stay until the first playing state arrives through
            // SongInfoListener.
            resetNowPlayingText();
        }
        updateSeekBars();
        // The pointer-speed check uses the same agreement gate as service binding.
        if (isAgreed())
        {
            syncPointerSpeedDialog();
        }
    }

    @Override
    protected final void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    /**
     * fileFmtName gets the text after the last dot, uppercased: "song.mp3" gives "MP3", and a name
     * with no dot gives the whole name uppercased since lastIndexOf returns -1.
     */
    protected final void showSongInfo(PlaybackState state)
    {
        String trackName = state.getFileName();
        if (fileFmtName != null)
        {
            fileFmtName.setText(trackName.substring(trackName.lastIndexOf(".") + 1).toUpperCase(Locale.US));
        }

        if (songName != null)
        {
            trackName = nowPlayingLabel + " : " + trackName;
            Configuration config = getBaseContext().getResources().getConfiguration();
            String currentLocale = String.valueOf(config.locale);
            // Spanish and Portuguese locales, matched by locale string or display language, show
            // the bare file name without the now-playing prefix.
            if (currentLocale.equalsIgnoreCase("es_ES")
                    || config.locale.getDisplayLanguage().equals("español")
                    || currentLocale.equalsIgnoreCase("pt_BR")
                    || config.locale.getDisplayLanguage().equals("português"))
            {
                trackName = state.getFileName();
            }
            songName.setText(trackName);
        }

        if (playTime != null)
        {
            // Rendered as " - elapsed / duration".
            playTime.setText(" - " + state.getElapsedText() + " / " + state.getDurationText());
        }

        // Artist names are cut to 20 characters; a 25-character name keeps characters 0 to 19.
        if (artistName != null && state.getArtistName() != null)
        {
            trackName = state.getArtistName();
            if (trackName.length() >= 20)
            {
                trackName = trackName.substring(0, 20);
            }
            artistName.setText(trackName);
        }
    }

    /**
     * Each view is optional; only those found by bindTextViews are changed.
     */
    void resetNowPlayingText()
    {
        if (songName != null)
        {
            songName.setText(getString(R.string.default_song_name));
        }

        if (artistName != null)
        {
            artistName.setText(getString(R.string.defaut_artist_name));
        }

        if (playTime != null)
        {
            playTime.setText("");
        }

        if (fileFmtName != null)
        {
            fileFmtName.setText("");
        }
    }

    /**
     * With clearBackStack, finishAffinity closes this activity and those below it in the task
     * after the new one is started.
     */
    protected final void openActivity(Class activity, boolean clearBackStack)
    {
        startActivity(new Intent(getApplicationContext(), activity));
        if (clearBackStack)
        {
            finishAffinity();
        }
    }

    /**
     * OK calls exitClickListener with BUTTON_POSITIVE, which starts the exit; the alert text is
     * enlarged to 25sp and the window uses the system alert type.
     */
    private void showPointerSpeedDialog()
    {
        if (!isWarningShowing())
        {
            warningDialog = createConfirmDialog(exitClickListener, R.string.pntr_spd_change, R.string.ok);
            warningDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            TextView txtAlert = warningDialog.findViewById(R.id.alert_text);
            txtAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            warningDialog.show();
        }
    }

    /**
     * Cancels the dialog and nulls the field so the next sync builds a new one.
     */
    private void dismissPointerDialog()
    {
        if (warningDialog != null)
        {
            warningDialog.cancel();
            warningDialog = null;
        }
    }

    /**
     * A nonzero system pointer_speed shows the warning and zero removes it; a missing setting
     * reads as 0.
     */
    private void syncPointerSpeedDialog()
    {
        int speed = Settings.System.getInt(getContentResolver(), "pointer_speed", 0);
        if (speed != 0)
            showPointerSpeedDialog();
        else
            dismissPointerDialog();
    }

    /**
     * Without a playback client, PausePlaybackTask runs on the main looper with a temporary
     * client; otherwise the existing client pauses.
     */
    public final void refreshSongInfo()
    {
        if (playbackUpdater == null)
        {
            new Handler(DAUtil.getAppContext().getMainLooper()).post(pausePlaybackTask);
        }
        else
        {
            playbackUpdater.pause();
        }
    }

    /**
     * A new listener is built on each call but used only when no exit dialog is showing, so
     * dialogs do not stack.
     */
    public final void showExitConfirm()
    {
        final ConfirmClickListener exitConfirmListener = new ConfirmClickListener(this);
        if (!isExitDialogShowing())
        {
            exitDialog = createConfirmDialog(exitConfirmListener, R.string.exit_confirm, R.string.ok);
            exitDialog.show();
        }
    }

    /**
     * Always inflates dialog_warning, and only the positive button is wired.
     */
    protected final Dialog createWarningDialog(
            DialogInterface.OnClickListener listener,
            int... resources)
    {
        Dialog dialog = createFullscreenDialog(R.layout.dialog_warning);
        setupDialog(dialog, listener, resources);
        return dialog;
    }

    private DialogInterface.OnClickListener exitClickListener = new ExitClickListener(this);

    /**
     * Dialogs fill the screen, cannot be cancelled by back or outside touch, fully dim what is
     * behind, and are owned by this activity so listeners can reach it through getOwnerActivity.
     */
    protected final Dialog createFullscreenDialog(int layout)
    {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View contentView = LayoutInflater.from(this).inflate(layout, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
        dialog.setOwnerActivity(this);
        dialog.getWindow().setDimAmount(1);

        return dialog;
    }

    protected final boolean isWarningShowing()
    {
        return warningDialog != null && warningDialog.isShowing();
    }

    protected final boolean isExitDialogShowing()
    {
        return exitDialog != null && exitDialog.isShowing();
    }

    /**
     * Order matters: unregister and message 54 go out while still bound, then the task finishes, a
     * 2-second wait follows, then both services stop and the notification is removed.
     * ExitAppThread calls this off the UI thread, so the wait does not block the screen. An
     * exception skips the rest of the try, but the steps after it still run.
     */
    public final void exitApp(boolean isDisconnectEvent)
    {
        try
        {
            DAUtil.setStatusResId(R.string.disp_terminate);
            exiting = true;
            sendUnregisterMessage();
            Message msg = new Message();
            msg.what = 54;
            sendToService(msg);
            if (DAUtil.getUiController() != null)
            {
                DAUtil.getUiController().finishAffinity();
                DAUtil.setUiController(null);
            }
            Thread.sleep(2000);
            stopService(new Intent(getApplicationContext(), DAControlService.class));
            stopService(new Intent(getApplicationContext(), BackgroundPlayer.class));
            cancelNotification(getApplicationContext());
        }
        catch (Exception e)
        {
            DALog.logError(tag, "exitFromAndroidMode::" + e.toString());
        }
        // On a disconnect, the pointer speed saved under "pointerspeed" is written back to the
        // system setting and the saved value reset to 0.
        if (isDisconnectEvent)
        {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            final int speed = sharedPref.getInt(
                    "pointerspeed", 0);
            Settings.System.putInt(getContentResolver(), "pointer_speed",
                    speed);
            editor.putInt("pointerspeed", 0);
            editor.commit();
        }
        // Reached even after an exception above, so session and status are always reset.
        DAIntentReceiver.setSessionActive(false);
        DAUtil.setAppStatus(0);
        DAUtil.endOperation();

    }

    /**
     * Client send the message registration and other types of messages to DA
     * service.
     */
    public final void sendToService(Message msg)
    {
        // Messages are dropped without notice while not bound.
        if (serviceBound && serviceMessenger != null)
        {
            try
            {
                serviceMessenger.send(msg);
            }
            catch (RemoteException e)
            {
                DALog.logError(tag, "sendMsgToDAService::" + e.toString());
            }
        }
    }

    /**
     * Builds the ongoing notification that shows the given status text.
     */
    public final Notification buildNotification(int status)
    {

        // status is a string resource id and also the key into Tables.notificationIcons for the
        // icon. With no UI controller, or on a NullPointerException, an empty Notification is
        // returned.
        Notification notification;
        try
        {
            Context context = DAUtil.getUiController();
            if (context == null)
            {
                notification = new Notification();
            }
            else
            {
                Notification.Builder builder = new Notification.Builder(this);
                int nIcon = Tables.notificationIcons.get(status);
                String statusMsg = context.getString(status);
                String appName = context.getString(R.string.app_name);
                builder.setContentTitle(appName)
                        .setContentText(statusMsg).setSmallIcon(nIcon)
                        .setOngoing(true);
                Intent intent = new Intent(this, DAUtil.getUiController()
                        .getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, 64);
                builder.setContentIntent(pendingIntent);
                notification = builder.build();
            }
        }
        catch (NullPointerException e)
        {
            DALog.logError(tag, e.toString());

            notification = new Notification();

        }
        return notification;
    }

    /**
     * Builds the same notification as buildNotification and posts it under id 1; nothing is shown
     * when there is no UI controller.
     */
    public final void showNotification(int status)
    {
        try
        {
            Context context = DAUtil.getUiController();
            if (context != null)
            {
                Notification.Builder builder = new Notification.Builder(this);
                int nIcon = Tables.notificationIcons.get(status);
                String statusMsg = context.getString(status);
                String appName = context.getString(R.string.app_name);
                builder.setContentTitle(appName)
                        .setContentText(statusMsg).setSmallIcon(nIcon)
                        .setOngoing(true);
                Intent intent = new Intent(this, DAUtil.getUiController()
                        .getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,

                        intent, 64);
                builder.setContentIntent(pendingIntent);
                nManager.notify(1, builder.build());
            }
        }
        catch (NullPointerException e)
        {
            DALog.logError(tag, e.toString());

        }
    }

    /**
     * An id not found leaves its view null, which the display methods skip. The MusicServiceClient
     * made here is connected only in onResume, so one created after onResume waits for the next
     * resume.
     */
    protected final void bindTextViews(
            int fileFmtAddr,
            int songNameAddr,
            int PlaytimeAddr,
            int artistNameAddr)
    {

        fileFmtName = findViewById(fileFmtAddr);
        songName = findViewById(songNameAddr);
        playTime = findViewById(PlaytimeAddr);
        artistName = findViewById(artistNameAddr);
        playbackUpdater = new MusicServiceClient(this, songListener);

    }

    /**
     * Multiplies the spinner drawable by a fixed color; nothing happens when the dialog or bar is
     * absent.
     */
    public final void tintProgressBar(Dialog dialog, int progressBarId)
    {
        if (dialog != null)
        {
            ProgressBar progressBar = dialog.findViewById(progressBarId);
            if (progressBar != null)
            {
                progressBar.getIndeterminateDrawable().setColorFilter(-47872, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public final void initSoundPool()
    {
        // Up to 10 simultaneous streams on the music stream; SoundPool.load is asynchronous, so
        // the beep may not be playable immediately.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        beepId = soundPool.load(DAUtil.getAppContext(), R.raw.beep50, 1);
        setSoundPool(soundPool);
        setSoundId(beepId);
    }

    /**
     * Binds with the DA control service once the user has agreed.
     */
    public final void bindDaService()
    {

        try
        {
            //Client bind with DA service only on user agree.
            if (isAgreed())
            {
                bindService(new Intent(this, DAControlService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        catch (Exception e)
        {
            // A failed bind is logged and leaves serviceBound false.
            DALog.logError(tag, "bindWithDAControlService::" + e.toString());
        }
    }

    /**
     * Reads the "iagree" flag from default shared preferences; false until set.
     */
    protected final boolean isAgreed()
    {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("iagree", false);
    }

    /**
     * Unbind with service class.
     */
    protected final void unbindDaService()
    {
        try
        {
            DALog.logDebug(tag, "UnbindWithDAControlService");
            // The unregister message goes out before unbinding, while serviceMessenger can still
            // deliver it.
            sendUnregisterMessage();
            if (serviceBound && serviceMessenger != null)
            {
                unbindService(serviceConnection);
            }

        }
        catch (Exception e)
        {
            DALog.logError(tag, "UnbindWithDAControlService::" + e.toString());
        }

    }

    /**
     * Client send the message registration message to DA service host.
     */
    protected final void sendRegisterMessage()
    {
        Message msg = new Message();
        msg.what = 51;
        // replyTo lets the service answer on replyMessenger.
        msg.replyTo = replyMessenger;
        sendToService(msg);
    }

    protected final void sendUnregisterMessage()
    {
        Message msg = new Message();
        msg.what = 52;
        msg.replyTo = replyMessenger;
        sendToService(msg);
    }

    public final SoundPool getSoundPool()
    {
        return soundPool;
    }

    public final void setSoundPool(SoundPool soundPool)
    {
        this.soundPool = soundPool;
    }

    public final int getSoundId()
    {
        return beepId;
    }

    public final void setSoundId(int soundId)
    {
        this.beepId = soundId;
    }

    public final int getPrimaryIndex()
    {
        return primaryIndex;
    }

    public final int getSecondaryIndex()
    {
        return secondaryIndex;
    }

    public final String getTag()
    {
        return tag;
    }

    /**
     * Null until bindTextViews runs; screens without now-playing views never get one.
     */
    private MusicServiceClient playbackUpdater;

    /**
     * Status 4 when the device controller is not connected, a bonded device exists and the adapter
     * is on; otherwise status 7. Either way DAMain opens with the back stack cleared.
     */
    protected final void openMainScreen()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!deviceController.isConnected() && DAUtil
                .findBondedDevice() != null
                && bluetoothAdapter.isEnabled())
        {
            DAUtil.setAppStatus(4);
        }
        else
        {
            DALog.logWarn(tag, "Switching to DAMAIN");
            DAUtil.setAppStatus(7);
        }
        openActivity(DAMain.class, true);
        DAIntentReceiver.setSessionActive(false);
    }

}
