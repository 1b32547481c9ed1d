package com.zennolor.pasap.avn.asean.smartappcar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.home.DAHome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the app is started through Host and ended after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs after every test, so an app left running by one test never carries into the next.
     */
    @After
    public void endApp() {
        Host.stop();
    }

    /** Starts the app with the agreement already given. */
    static Activity startAgreed() {
        // commit() writes synchronously, so the flag is stored before Host.start() reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("iagree", true).commit();
        return Host.start();
    }

    /** The app agreed and started, the head unit plugged in and synced in app state 2: home shows. */
    static HeadUnit syncedCar() throws Exception {
        return syncedCar(2);
    }

    /**
     * mode is the app state handed to sync. This returns only once home is on top, or fails when
     * until runs out of time.
     */
    static HeadUnit syncedCar(int mode) throws Exception {
        startAgreed();
        HeadUnit car = HeadUnit.plugIn();
        car.sync(mode);
        until(() -> Host.top() instanceof DAHome);
        return car;
    }

    /** Taps the home screen's Media tile, which opens the player of the media preference. */
    static Activity openMedia(int media) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("media", media).commit();
        tapTile(0);
        return Host.top();
    }

    static void tapTile(int position) {
        GridView grid = Host.top().findViewById(R.id.gridCar);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // Lets the screen that the tile opens reach the top before callers read Host.top().
        Host.settle();
    }

    /** Adds a song to the library and returns its file name as the app lists it. */
    static String addSong(String folder, String name, String artist, int durationMs) throws Exception {
        return new File(Host.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folder, name, "audio/mpeg",
                artist, durationMs, new byte[] {1, 2, 3})).getName();
    }

    /** Adds a movie to the library and returns its path. */
    static String addMovie(String folder, String name, int durationMs) throws Exception {
        return Host.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, name, "video/mp4", null, durationMs,
                new byte[] {1, 2, 3});
    }

    /** Adds a photo of the given width to the library (in Pictures/Trip unless told) and returns its path. */
    static String addPhoto(String name, int width) throws Exception {
        return addPhoto("Pictures/Trip/", name, width);
    }

    static String addPhoto(String folder, String name, int width) throws Exception {
        // The height is always 40 px and only the width varies, so addPhoto(name) makes a 40 by 40
        // square.
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Host.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, name, "image/png",
                null, 0, png.toByteArray());
    }

    static String addPhoto(String name) throws Exception {
        return addPhoto(name, 40);
    }

    /** A finger on the view and off again, as the image buttons read it. */
    static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up comes 50 ms after the down, which makes a short tap. Both events give the down
        // time as their start.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.settle();
    }

    static void press(Activity activity, int id) {
        press(activity.findViewById(id));
    }

    /** Lets the app's threads and its main thread run until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 8000000000 ns is an 8 s limit. Each round sleeps 20 ms of real time and advances the app
        // clock 20 ms, so there are about 400 rounds at most.
        long end = System.nanoTime() + 8000000000L;
        Host.settle();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("the app did not get there");
            }
            Thread.sleep(20);
            Host.pass(20);
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
