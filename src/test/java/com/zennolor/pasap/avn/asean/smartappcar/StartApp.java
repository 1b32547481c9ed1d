/*
 * Renders the app's first screen to a PNG: Host.start boots it, a showing dialog is preferred over
 * the activity, and save lays the chosen view out at the display size and draws it. GraphicsMode
 * NATIVE makes Robolectric draw real pixels into the Bitmap.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: boots it under Robolectric as a device would, saves what the screen shows as
 * target/start.png and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Host.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is its own window above the activity, so its decor view is captured
        // instead.
        View screen = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // Relative to the working directory, made absolute so the printed path can be opened
        // directly.
        File png = new File("target/start.png").getAbsoluteFile();
        save(screen, png);
        System.out.println("Screen saved to " + png);
    }

    /** Draws the view at the display's size into a PNG file. */
    static void save(View view, File png) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the display size, and measure then layout must both happen before
        // draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
