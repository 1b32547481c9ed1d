/*
 * Drives the music player through the running app: each test adds songs with addSong, syncs a head
 * unit with syncedCar and opens the music screen with openMedia(1). It then presses buttons, lets
 * time pass with Host.pass and reads labels and the BackgroundPlayer's position. shownName and
 * playing turn the screen into values that every test compares the same way. Repeat and random
 * modes are reached by pressing buttons that take turns on screen, and the head-unit test checks
 * both a reply frame and the song change.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.home.DAHome;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;

import org.junit.Test;

public class MusicTest extends AppTest {

    /**
     * Rebuilds a name such as first.mp3 from two labels; the extension label shows capitals such
     * as MP3, so it is lowercased to match the name addSong returns.
     */
    static String shownName(Activity music) {
        return text(music, R.id.file_name) + "." + text(music, R.id.fileExtension).toLowerCase();
    }

    /**
     * Reads the play state from the play button alone: while a song plays that button is not
     * VISIBLE, so INVISIBLE and GONE both count as playing.
     */
    static boolean playing(Activity music) {
        return music.findViewById(R.id.play_song_button).getVisibility() != View.VISIBLE;
    }

    @Test
    public void mediaTileOpensTheMusicScreenWhichPlaysAndShowsTheSong() throws Exception {
        String song = addSong("Music/Rock/", "first.mp3", "The Band", 180000);
        syncedCar();
        Activity music = openMedia(1);
        assertTrue(music instanceof MusicPlayer);
        assertEquals(song, shownName(music));
        assertEquals("MP3", text(music, R.id.fileExtension));
        assertEquals("The Band", text(music, R.id.artist_name));
        press(music, R.id.play_song_button);
        Host.pass(5200);
        assertTrue(playing(music));
        // After 5.2 s the clock may read 4 or 5 seconds, depending on where its one-second updates
        // fall, so the pattern accepts both.
        assertTrue(text(music, R.id.play_back_time).matches("00:0[45]"));
    }

    @Test
    public void playPauseNextPreviousAndSeek() throws Exception {
        String one = addSong("Music/Rock/", "one.mp3", "A", 180000);
        String two = addSong("Music/Rock/", "two.mp3", "B", 180000);
        syncedCar();
        Activity music = openMedia(1);
        press(music, R.id.play_song_button);
        Host.pass(3000);
        assertTrue(playing(music));
        press(music, R.id.pause_song_button);
        Host.pass(200);
        // Read 200 ms after the pause, the position must be near the 3 s played, with 100 ms of
        // slack; the equality below shows that 3 more seconds do not move it.
        int pausedAt = BackgroundPlayer.getInstance().getCurrentPosition();
        assertTrue(pausedAt >= 2900);
        Host.pass(3000);
        assertFalse(playing(music));
        assertEquals(pausedAt, BackgroundPlayer.getInstance().getCurrentPosition());

        press(music, R.id.next_song_button);
        Host.pass(200);
        assertEquals(two, shownName(music));
        // With two songs, next on the last one wraps to the first, and previous then steps back to
        // the last.
        press(music, R.id.next_song_button);
        Host.pass(200);
        assertEquals(one, shownName(music));
        press(music, R.id.previous_song_button);
        Host.pass(200);
        assertEquals(two, shownName(music));
        assertTrue(playing(music));

        SeekBar progress = music.findViewById(R.id.music_progressBar);
        progress.setProgress(50);
        // Calling the listener with fromUser true makes the change look like a drag; 50 must seek
        // to half of the 180000 ms song, 90000 ms, and the integer division gives 90 for anything
        // up to 999 ms past it.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 50, true);
        Host.settle();
        assertEquals(90, BackgroundPlayer.getInstance().getCurrentPosition() / 1000);
    }

    @Test
    public void repeatAndRandomModesChooseWhatComesNext() throws Exception {
        String one = addSong("Music/Pop/", "one.mp3", "A", 2000);
        String two = addSong("Music/Pop/", "two.mp3", "A", 2000);
        syncedCar();
        Activity music = openMedia(1);
        press(music, R.id.play_song_button);
        // Each song lasts 2000 ms, so 2100 ms moves on by one song; a second 2100 ms runs past the
        // last one.
        Host.pass(2100);
        assertEquals(two, shownName(music));
        Host.pass(2100);
        assertFalse("repeat off stops after the last song", playing(music));

        // The three repeat buttons take turns: rpt_button turns on folder repeat and hides itself,
        // rpt_button_reenable turns on file repeat, and rpt_button_folder brings rpt_button back
        // with repeat off.
        press(music, R.id.rpt_button);
        Host.pass(200);
        assertEquals(View.INVISIBLE, music.findViewById(R.id.rpt_button).getVisibility());
        press(music, R.id.play_song_button);
        Host.pass(2100);
        assertEquals("repeat folder wraps", one, shownName(music));
        press(music, R.id.rpt_button_reenable);
        Host.pass(2100);
        assertEquals("repeat file plays it again", one, shownName(music));
        press(music, R.id.rpt_button_folder);
        Host.pass(200);
        assertEquals(View.VISIBLE, music.findViewById(R.id.rpt_button).getVisibility());
        Host.pass(2000);
        assertEquals(two, shownName(music));

        // Random rotates the same way: rand_button, then rand_button_reenable, then
        // rand_button_allfolderss, after which rand_button is visible again.
        press(music, R.id.rand_button);
        Host.pass(2100);
        assertTrue("random goes on after the last song", playing(music));
        press(music, R.id.rand_button_reenable);
        Host.pass(200);
        press(music, R.id.rand_button_allfolderss);
        Host.pass(200);
        assertEquals(View.VISIBLE, music.findViewById(R.id.rand_button).getVisibility());
        press(music, R.id.next_song_button);
        Host.pass(200);
        // Right after random is turned off, next may land on either song; on the first it needs
        // one more song's length to reach the last before playback can stop.
        if (shownName(music).equals(one)) {
            Host.pass(2100);
        }
        Host.pass(2100);
        assertFalse("random off returns to order", playing(music));
    }

    @Test
    public void anEmptyLibraryDisablesTheControls() throws Exception {
        syncedCar();
        Activity music = openMedia(1);
        // All six controls, the folder, repeat and random buttons included, must be disabled when
        // no song was added.
        for (int id : new int[] {R.id.play_song_button, R.id.next_song_button, R.id.previous_song_button,
                R.id.btnMPFolder, R.id.rpt_button, R.id.rand_button}) {
            assertFalse(music.findViewById(id).isEnabled());
        }
        assertEquals(music.getString(R.string.defaut_artist_name), text(music, R.id.file_name));
        assertEquals(music.getString(R.string.default_file_name), text(music, R.id.fileExtension));
        assertEquals(View.INVISIBLE, music.findViewById(R.id.music_progressBar).getVisibility());
    }

    @Test
    public void otherScreensShowThePlayingSongAndClearWhenPaused() throws Exception {
        String song = addSong("Music/Rock/", "tune.mp3", "Singer", 180000);
        syncedCar();
        Activity music = openMedia(1);
        press(music, R.id.play_song_button);
        // Play is pressed and the screen left at once, so the home screen must pick up the playing
        // song by itself; until waits for its label rather than for a fixed time.
        press(music, R.id.btnMPExit);
        Activity home = Host.top();
        assertTrue(home instanceof DAHome);
        until(() -> text(home, R.id.txtMusicStatus).endsWith(song));
        assertEquals("MP3", text(home, R.id.hmeMusExtn));
        assertEquals("Singer", text(home, R.id.artistName));

        music = openMedia(1);
        press(music, R.id.pause_song_button);
        Host.pass(200);
        press(music, R.id.btnMPExit);
        Activity back = Host.top();
        // After a pause the home label must fall back to the default song name instead of keeping
        // the last title.
        until(() -> text(back, R.id.txtMusicStatus).equals(back.getString(R.string.default_song_name)));
    }

    @Test
    public void aHeadUnitMediaKeyMovesTheSongAndIsAnswered() throws Exception {
        addSong("Music/Rock/", "one.mp3", "A", 180000);
        String two = addSong("Music/Rock/", "two.mp3", "B", 180000);
        HeadUnit car = syncedCar();
        Activity music = openMedia(1);
        // A frame with command 0x4206 carries the key built by HeadUnitTest.key; the app must
        // answer with a 0x0208 frame holding 31 and 0, and move from the first song to the second.
        car.send(0x4206, HeadUnitTest.key(31, 87));
        assertArrayEquals(shorts(31, 0), car.await(0x0208));
        until(() -> two.equals(shownName(music)));
    }
}
