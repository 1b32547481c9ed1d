/*
 * Robolectric tests for the movie screen. Each test adds movies through openMovies() or addMovie,
 * syncs the car, opens the screen with openMedia(2) and gives its TextureView a surface with
 * onScreen() before reading it. Playback is judged only from the UI: playing() treats a hidden
 * play button as playing, and positions are read as "mm:ss" text. The head unit kept in car lets
 * tests send messages and wait for the app's replies. The movies and car fields are set anew by
 * openMovies() in each test that calls it.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.count;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.marked;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.openFolders;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.row;
import static com.zennolor.pasap.avn.asean.smartappcar.MediaListsTest.title;
import static com.zennolor.pasap.avn.asean.smartappcar.PhotoTest.name;
import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class MovieTest extends AppTest {

    /**
     * These are the paths returned by addMovie, in the order added: indexes 0 and 1 are in Trip
     * and 2 is in Home.
     */
    private String[] movies;
    private HeadUnit car;

    /** Two movies in Movies/Trip and one in Movies/Home, the synced app and the movie screen open. */
    private Activity openMovies() throws Exception {
        movies = new String[] {addMovie("Movies/Trip/", "a.mp4", 60000), addMovie("Movies/Trip/", "b.mp4", 60000),
            addMovie("Movies/Home/", "c.mp4", 60000)};
        car = syncedCar();
        return onScreen(openMedia(2));
    }

    static Activity onScreen(Activity movie) {
        // Host supplies a surface to the normal-size TextureView; tests call this on each newly
        // shown movie screen before reading it.
        Host.showSurface((TextureView) movie.findViewById(R.id.vvwNormal));
        return movie;
    }

    static boolean playing(Activity movie) {
        // Playing is inferred from the play button alone, so GONE and INVISIBLE both count as
        // playing.
        return movie.findViewById(R.id.btnMvpPlay).getVisibility() != View.VISIBLE;
    }

    @Test
    public void allMoviesLoadShowNameAndSizeAndPlay() throws Exception {
        Activity movie = openMovies();
        assertTrue(movie instanceof MoviePlayer);
        assertEquals(name(movies[0]), text(movie, R.id.mvFileName));
        // The size label is expected to read "0MB" for these test files.
        assertEquals(movie.getString(R.string.size) + " : 0MB", text(movie, R.id.mvfileSize));
        press(movie, R.id.btnMvpPlay);
        Host.pass(2100);
        assertTrue(playing(movie));
        // After 2100 of playback, the position is shown as 00:02.
        assertEquals("00:02", text(movie, R.id.mvPlayback));
    }

    @Test
    public void aFolderPlaysItsOwnMoviesAndStartsAtOnce() throws Exception {
        Activity folders = openFolders(openMovies(), R.id.btnMvpFolders);
        // The Home row is found by its title, the other row, Trip, is opened, and its second file
        // is movies[1].
        int home = title(row(folders, R.id.folderListView, 0)).equals("Home") ? 0 : 1;
        row(folders, R.id.folderListView, 1 - home).findViewById(R.id.list_item_text).performClick();
        Host.settle();
        row(Host.top(), R.id.songsListView, 1).findViewById(R.id.list_item_text).performClick();
        Host.settle();
        Activity movie = onScreen(Host.top());
        assertEquals(name(movies[1]), text(movie, R.id.mvFileName));
        assertTrue(playing(movie));
        press(movie, R.id.btnMvpNext);
        // Next from b.mp4 wraps to a.mp4 because the folder's list holds only the two Trip movies
        // and not c.mp4.
        assertEquals("the folder's list wraps", name(movies[0]), text(movie, R.id.mvFileName));
    }

    @Test
    public void pauseAndStop() throws Exception {
        Activity movie = openMovies();
        press(movie, R.id.btnMvpPlay);
        Host.pass(2100);
        press(movie, R.id.btnMvpPause);
        assertTrue(!playing(movie));
        // While paused, another 2100 must leave the position at 00:02.
        Host.pass(2100);
        assertEquals("00:02", text(movie, R.id.mvPlayback));
        press(movie, R.id.btnMvpPlay);
        // Stop must reset the position to 00:00 and bring the play button back.
        press(movie, R.id.btnMvpStop);
        assertEquals("00:00", text(movie, R.id.mvPlayback));
        assertTrue(!playing(movie));
    }

    @Test
    public void nextAndPreviousWrap() throws Exception {
        Activity movie = openMovies();
        // Previous from the first movie wraps to the last, movies[2]; next from there goes back to
        // movies[0].
        press(movie, R.id.btnMvpPrev);
        assertEquals(name(movies[2]), text(movie, R.id.mvFileName));
        press(movie, R.id.btnMvpNext);
        assertEquals(name(movies[0]), text(movie, R.id.mvFileName));
        press(movie, R.id.btnMvpNext);
        assertEquals(name(movies[1]), text(movie, R.id.mvFileName));
    }

    @Test
    public void seekingMovesThePlayback() throws Exception {
        Activity movie = openMovies();
        press(movie, R.id.btnMvpPlay);
        SeekBar progress = movie.findViewById(R.id.movie_progressBar);
        // The seek listener is called directly with progress 50 as a change by the user; the regex
        // allows 00:30 or 00:31 because playback goes on for the extra 1000.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 50, true);
        Host.pass(1000);
        assertTrue(text(movie, R.id.mvPlayback).matches("00:3[01]"));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        Activity movie = openMovies();
        View video = movie.findViewById(R.id.vvwNormal);
        // A click on the video turns on full screen, and its width becomes the display width; exit
        // must restore the lockout image's width and keep the same activity on top.
        video.performClick();
        Host.settle();
        assertEquals(movie.getResources().getDisplayMetrics().widthPixels, video.getLayoutParams().width);
        press(movie, R.id.btnMvpExit);
        assertEquals(movie.findViewById(R.id.lockoutImage).getWidth(), video.getLayoutParams().width);
        assertTrue(Host.top() == movie);
    }

    @Test
    public void theLockoutImageCoversTheMovieAboveTwo() throws Exception {
        Activity movie = openMovies();
        // After shorts(3, 1, 1) the lockout image covers an INVISIBLE video while the music tab
        // stays enabled; shorts(0, 1, 2) must make the video visible again.
        car.send(0x4203, shorts(3, 1, 1));
        car.await(0x0206);
        until(() -> movie.findViewById(R.id.lockoutImage).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, movie.findViewById(R.id.vvwNormal).getVisibility());
        assertTrue(movie.findViewById(R.id.btnMvpMusic).isEnabled());
        car.send(0x4203, shorts(0, 1, 2));
        car.await(0x0206);
        until(() -> movie.findViewById(R.id.vvwNormal).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMusicAndPhotoTabsSwitchPlayers() throws Exception {
        Activity movie = openMovies();
        press(movie, R.id.btnMvpMusic);
        assertTrue(Host.top() instanceof MusicPlayer);
        // From the music screen, btnMPMovie returns to the movies, and their photo tab opens
        // PhotoPlayer.
        press(Host.top(), R.id.btnMPMovie);
        press(Host.top(), R.id.btnMvpPhoto);
        assertTrue(Host.top() instanceof PhotoPlayer);
    }

    @Test
    public void theFolderButtonOpensTheFoldersWithThisOneMarked() throws Exception {
        Activity folders = openFolders(openMovies(), R.id.btnMvpFolders);
        assertTrue(folders instanceof ListFolder);
        assertEquals(2, count(folders, R.id.folderListView));
        int trip = title(row(folders, R.id.folderListView, 0)).equals("Trip") ? 0 : 1;
        // Trip holds the movie the screen opened with, so its row must be marked.
        assertTrue(marked(row(folders, R.id.folderListView, trip)));
    }

    @Test
    public void aMovieWhoseFileIsGoneIsSkipped() throws Exception {
        movies = new String[] {addMovie("Movies/Trip/", "a.mp4", 60000), addMovie("Movies/Trip/", "b.mp4", 60000)};
        // The first file is deleted while its library entry stays, so the screen must open on
        // movies[1].
        new File(movies[0]).delete();
        syncedCar();
        Activity movie = onScreen(openMedia(2));
        assertEquals(name(movies[1]), text(movie, R.id.mvFileName));
    }

    @Test
    public void withoutMoviesTheScreenShowsNoName() throws Exception {
        syncedCar();
        Activity movie = onScreen(openMedia(2));
        // With no movies, the name field shows the defaut_artist_name string.
        assertEquals(movie.getString(R.string.defaut_artist_name), text(movie, R.id.mvFileName));
    }

    @Test
    public void aNewSurfaceAfterComingBackReleasesThePlayerItReplaces() throws Exception {
        Activity movie = openMovies();
        Host.home();
        Host.back();
        // The player field is read by reflection after home and back. A new surface must replace
        // it with another MediaPlayer and leave the old one in the shadow's END state.
        MediaPlayer resumed = ReflectionHelpers.getField(movie, "mediaPlayer");
        onScreen(movie);
        assertNotSame(resumed, ReflectionHelpers.getField(movie, "mediaPlayer"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(resumed).getState());
    }

    @Test
    public void headUnitKeysMoveTheMovieAndAreAnswered() throws Exception {
        Activity movie = openMovies();
        // Each key built by HeadUnitTest.key must be answered on 0x0208 with the key's first value
        // and 0; the shown name then moves on to movies[1] and, after keys 42 and 43, to
        // movies[2].
        car.send(0x4206, HeadUnitTest.key(41, 87));
        assertArrayEquals(shorts(41, 0), car.await(0x0208));
        until(() -> text(movie, R.id.mvFileName).equals(name(movies[1])));
        car.send(0x4206, HeadUnitTest.key(42, 88));
        assertArrayEquals(shorts(42, 0), car.await(0x0208));
        car.send(0x4206, HeadUnitTest.key(43, 88));
        car.await(0x0208);
        until(() -> text(movie, R.id.mvFileName).equals(name(movies[2])));
    }
}
