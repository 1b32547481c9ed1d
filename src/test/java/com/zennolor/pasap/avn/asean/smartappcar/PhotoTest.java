/*
 * Tests the photo player and its full-screen view through the running app. openPhotos adds three
 * photos 40, 60 and 80 pixels wide and opens the photo screen with openMedia(0), keeping their
 * paths in photos so tests can compare names. Tests tell which photo is on screen by the width of
 * the shown bitmap, which they expect at a quarter of the file's: 10, 15 and 20. touch and pinch
 * build MotionEvents, hand them to a view and settle the host, and values reads the image Matrix
 * so zoom and drag can be checked as scale and translation.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.marked;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.row;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.title;
import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.FullScreen;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;

import org.junit.Test;

import java.io.File;

public class PhotoTest extends AppTest {

    /**
     * Paths returned by addPhoto, in the order they were added; set by openPhotos and by the speed
     * test.
     */
    private String[] photos;

    /** Three photos 40, 60 and 80 pixels wide, the synced app, and the photo screen open. */
    private Activity openPhotos() throws Exception {
        photos = new String[] {addPhoto("a.png", 40), addPhoto("b.png", 60), addPhoto("c.png", 80)};
        syncedCar();
        return openMedia(0);
    }

    /**
     * Strips the folder and the last extension, so Pictures/c.png gives c; a file name with no dot
     * makes substring(0, -1) throw.
     */
    static String name(String path) {
        String file = new File(path).getName();
        return file.substring(0, file.lastIndexOf('.'));
    }

    /**
     * Width of the bitmap held by the image view; the view must hold a BitmapDrawable or the cast
     * fails.
     */
    static int shownWidth(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageDisplay)).getDrawable())
                .getBitmap().getWidth();
    }

    static boolean enabled(Activity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    @Test
    public void showsThePhotoWithItsNameAndSize() throws Exception {
        Activity player = openPhotos();
        assertTrue(player instanceof PhotoPlayer);
        assertEquals(name(photos[0]), text(player, R.id.photo_file_name));
        // The size label shows whole kilobytes by integer division, so a file under 1024 bytes
        // shows 0KB.
        assertEquals(player.getString(R.string.size) + " : " + new File(photos[0]).length() / 1024 + "KB",
                text(player, R.id.photo_file_size));
        assertEquals(View.VISIBLE, player.findViewById(R.id.imageDisplay).getVisibility());
        // The 40-pixel photo is expected at 10 pixels, a quarter of its width.
        assertEquals(10, shownWidth(player));
    }

    @Test
    public void nextAndPreviousAreDisabledAtTheEnds() throws Exception {
        Activity player = openPhotos();
        assertFalse(enabled(player, R.id.prevButton));
        // From the first of three photos, one next enables previous and a second reaches the last,
        // where next is disabled; two previous presses bring back the start state.
        press(player, R.id.nextButton);
        assertTrue(enabled(player, R.id.prevButton));
        press(player, R.id.nextButton);
        assertEquals(name(photos[2]), text(player, R.id.photo_file_name));
        assertFalse(enabled(player, R.id.nextButton));
        press(player, R.id.prevButton);
        press(player, R.id.prevButton);
        assertEquals(name(photos[0]), text(player, R.id.photo_file_name));
        assertFalse(enabled(player, R.id.prevButton));
        assertTrue(enabled(player, R.id.nextButton));
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        Activity player = openPhotos();
        press(player, R.id.rotateButton);
        // One press turns the view by 90 degrees.
        assertEquals(90f, player.findViewById(R.id.imageDisplay).getRotation(), 0f);
    }

    @Test
    public void slideshowPlaysAndPauses() throws Exception {
        Activity player = openPhotos();
        press(player, R.id.playButton);
        Host.pass(100);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.playButton).getVisibility());
        // While the slideshow runs the play button is hidden and the arrows are disabled.
        assertFalse(enabled(player, R.id.nextButton));
        until(() -> text(player, R.id.photo_file_name).equals(name(photos[2])));
        press(player, R.id.pauseButton);
        Host.pass(100);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playButton).getVisibility());
        assertTrue(enabled(player, R.id.rotateButton));
        // Paused, the end rule applies again: on the last photo next stays disabled until previous
        // leaves it.
        assertFalse(enabled(player, R.id.nextButton));
        press(player, R.id.prevButton);
        assertTrue("paused on the last photo, the arrows work again", enabled(player, R.id.nextButton));
    }

    @Test
    public void aTouchOpensFullScreenOnTheSamePhoto() throws Exception {
        Activity player = openPhotos();
        press(player, R.id.nextButton);
        // A single ACTION_DOWN on the image opens full screen; after one next it shows the
        // 60-pixel photo at 15.
        touch(player.findViewById(R.id.imageDisplay), MotionEvent.ACTION_DOWN, 5, 5);
        Activity full = Host.top();
        assertTrue(full instanceof FullScreen);
        assertEquals(15, shownWidth(full));
    }

    @Test
    public void aboveTheSpeedThresholdThePhotoHidesAndTheButtonsDisable() throws Exception {
        photos = new String[] {addPhoto("a.png"), addPhoto("b.png")};
        HeadUnit car = syncedCar();
        Activity player = openMedia(0);
        // The frame with command 0x4203 and shorts 3, 1, 1 goes to the app, whose 0x0206 answer is
        // awaited; then the lockout image must replace the photo and the listed buttons must be
        // disabled.
        car.send(0x4203, shorts(3, 1, 1));
        car.await(0x0206);
        until(() -> player.findViewById(R.id.imageDisplay).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imageDisplayLockout).getVisibility());
        for (int id : new int[] {R.id.nextButton, R.id.rotateButton, R.id.btnPFolder, R.id.playButton, R.id.btnPMusic}) {
            assertFalse(enabled(player, id));
        }
    }

    @Test
    public void theFolderButtonOpensTheFoldersWithThisOneMarked() throws Exception {
        Activity player = openPhotos();
        press(player, R.id.btnPFolder);
        Activity folders = Host.top();
        assertTrue(folders instanceof ListFolder);
        // MediaListsTest's helpers read the first folder row, which must be titled Trip and
        // marked.
        View trip = row(folders, R.id.folderListView, 0);
        assertEquals("Trip", title(trip));
        assertTrue(marked(trip));
    }

    @Test
    public void theMusicAndMovieTabsSwitchPlayers() throws Exception {
        Activity player = openPhotos();
        // The tab buttons switch players: music from photo, photo from music, then movie from
        // photo.
        press(player, R.id.btnPMusic);
        assertTrue(Host.top() instanceof MusicPlayer);
        press(Host.top(), R.id.btnMPPhoto);
        assertTrue(Host.top() instanceof PhotoPlayer);
        press(Host.top(), R.id.btnPMovie);
        assertTrue(Host.top() instanceof MoviePlayer);
    }

    @Test
    public void withoutPhotosTheNoImageTextShowsAndTheButtonsAreDisabled() throws Exception {
        syncedCar();
        Activity player = openMedia(0);
        // With no photo the no-image text shows and five controls are disabled.
        assertEquals(View.VISIBLE, player.findViewById(R.id.text_no_image).getVisibility());
        for (int id : new int[] {R.id.nextButton, R.id.prevButton, R.id.playButton, R.id.rotateButton, R.id.btnPFolder}) {
            assertFalse(enabled(player, id));
        }
    }

    /** Full screen on the first photo. */
    private Activity openFullScreen() throws Exception {
        Activity player = openPhotos();
        // A touch on a fresh photo screen opens full screen on the first photo, shown 10 wide.
        touch(player.findViewById(R.id.imageDisplay), MotionEvent.ACTION_DOWN, 5, 5);
        return Host.top();
    }

    @Test
    public void fullScreenNextPreviousRotateAndExit() throws Exception {
        Activity full = openFullScreen();
        assertFalse(enabled(full, R.id.previous_photo_btn));
        // Two nexts reach the 80-pixel photo, shown at 20 with next disabled; previous returns to
        // the 60-pixel one at 15.
        press(full, R.id.next_photo_btn);
        press(full, R.id.next_photo_btn);
        assertEquals(20, shownWidth(full));
        assertFalse(enabled(full, R.id.next_photo_btn));
        press(full, R.id.previous_photo_btn);
        assertEquals(15, shownWidth(full));
        press(full, R.id.rotate_photo_btn);
        assertEquals(90f, full.findViewById(R.id.imageDisplay).getRotation(), 0f);
        // logoutbutton closes the full screen and leaves the photo player on top.
        press(full, R.id.logoutbutton);
        assertTrue(Host.top() instanceof PhotoPlayer);
    }

    @Test
    public void fullScreenSlideshowPlaysAndPauses() throws Exception {
        Activity full = openFullScreen();
        press(full, R.id.play_photo_btn);
        Host.pass(100);
        assertEquals(View.INVISIBLE, full.findViewById(R.id.play_photo_btn).getVisibility());
        assertFalse(enabled(full, R.id.next_photo_btn));
        // Waits for the slideshow to reach the second photo, 60 wide and shown at 15.
        until(() -> shownWidth(full) == 15);
        press(full, R.id.pause_photo_btn);
        Host.pass(100);
        assertEquals(View.VISIBLE, full.findViewById(R.id.play_photo_btn).getVisibility());
        assertTrue(enabled(full, R.id.rotate_photo_btn));
    }

    @Test
    public void fullScreenFromAllPhotosKeepsThemAllAfterComingBack() throws Exception {
        // d.png is added in a second folder before openFullScreen; the first width of 25 (100 / 4)
        // shows it comes first, making the order d, a, b, c.
        addPhoto("Pictures/Home/", "d.png", 100);
        Activity full = openFullScreen();
        assertEquals(25, shownWidth(full));
        for (int i = 0; i < 3; i++) {
            // Three nexts from d reach c, the last of four.
            press(full, R.id.next_photo_btn);
        }
        Host.home();
        Host.back();
        // After leaving for home and coming back the full screen still shows c, 80 / 4 = 20, with
        // next disabled.
        assertEquals(20, shownWidth(full));
        assertFalse(enabled(full, R.id.next_photo_btn));
    }

    @Test
    public void aFullScreenSlideshowStartedAgainRunsAlone() throws Exception {
        Activity full = openFullScreen();
        press(full, R.id.play_photo_btn);
        Host.pass(100);
        until(() -> shownWidth(full) == 15);
        press(full, R.id.pause_photo_btn);
        Host.pass(100);
        // Play after a pause starts the slideshow again; the check below sees how far it moves in
        // a fixed real time.
        press(full, R.id.play_photo_btn);
        Host.pass(100);
        // The slideshow shows a photo every 3 s of real time.
        Thread.sleep(4000);
        // The 4 s sleep spans one 3-second step with a second to spare, not two; 10 is the
        // 40-pixel photo.
        Host.pass(100);
        assertEquals(10, shownWidth(full));
    }

    @Test
    public void pinchZoomsUpToItsLimitAndDragMovesTheZoomedPhoto() throws Exception {
        addPhoto("wide.png", 1280);
        syncedCar();
        Activity player = openMedia(0);
        touch(player.findViewById(R.id.imageDisplay), MotionEvent.ACTION_DOWN, 5, 5);
        ImageView image = Host.top().findViewById(R.id.imageDisplay);
        assertEquals("the photo fits the screen's width", 1f, values(image.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
        // The first finger goes down alone, the second joins 10 pixels away, and spreading to 20
        // doubles the gap, so the scale is 20 / 10 = 2.
        pinch(image, MotionEvent.ACTION_DOWN, 0);
        pinch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10);
        pinch(image, MotionEvent.ACTION_MOVE, 20);
        assertEquals(2f, values(image.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
        // Spreading to 160 would give 160 / 10 = 16, but the scale stops at its limit of 15.
        pinch(image, MotionEvent.ACTION_MOVE, 160);
        assertEquals(15f, values(image.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
        pinch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160);
        // Both pointers lift, ending the pinch before the drag.
        touch(image, MotionEvent.ACTION_UP, 100, 100);

        float[] zoomed = values(image.getImageMatrix());
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // Moving one finger from (100, 100) to (130, 110) must shift the translation by 30 and 10
        // and keep scale 15.
        touch(image, MotionEvent.ACTION_MOVE, 130, 110);
        float[] dragged = values(image.getImageMatrix());
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.5f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 10, dragged[Matrix.MTRANS_Y], 0.5f);
        assertEquals(15f, dragged[Matrix.MSCALE_X], 0.01f);
        touch(image, MotionEvent.ACTION_MOVE, 130, 400);
        assertEquals("dragged past the screen it fits again", 1f, values(image.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void fullScreenControlsShowOnATouchAndHideAgain() throws Exception {
        Activity full = openFullScreen();
        press(full, R.id.play_photo_btn);
        Host.pass(100);
        // While the slideshow plays the action bar is hidden.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.actionbar).getVisibility());
        touch(full.findViewById(R.id.imageDisplay), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, full.findViewById(R.id.control_overlay).getVisibility());
        // The overlay a touch brings up must hide again within 5.1 s.
        Host.pass(5100);
        assertEquals(View.INVISIBLE, full.findViewById(R.id.control_overlay).getVisibility());
    }

    /**
     * Copies the 3 by 3 matrix into nine floats so entries can be read by Matrix.MSCALE_X,
     * MTRANS_X and the like.
     */
    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, one pointer at (x, y), no meta keys; settling
        // lets the app handle the event before the caller checks.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Host.settle();
    }

    /** Two fingers on a line through the photo's middle, the given distance apart. */
    static void pinch(View view, int action, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits distance / 2 left of x 160 and pointer 1 as far right, both at y 235;
            // for distance 20 they are at 150 and 170.
            coords[i].x = 160 + (i - 0.5f) * distance;
            coords[i].y = 235;
        }
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN carries only the first pointer and every other action both; the trailing
        // arguments are zero meta and button state, precision 1, and zero device, edge flags,
        // source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 1 : 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        Host.settle();
    }
}
