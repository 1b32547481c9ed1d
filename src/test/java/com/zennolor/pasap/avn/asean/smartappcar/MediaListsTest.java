/*
 * Robolectric tests for the folder and file lists opened from the players, and for the
 * FileDataAccess queries behind them. The static helpers read rows straight from a ListView's
 * adapter, so a test can read a row's title or highlight without depending on what is laid out on
 * screen; MovieTest reuses these helpers. Media is added through the AppTest helpers, the app is
 * synced with syncedCar(), and a player opened with openMedia() is the starting point for walking
 * through folders, files and back buttons.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.MusicTest.shownName;
import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.file.ListFiles;
import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class MediaListsTest extends AppTest {

    /**
     * Each call builds the row at that position through getView with no view to reuse, so the
     * result does not depend on which rows the ListView has laid out.
     */
    static View row(Activity list, int listId, int position) {
        ListView view = list.findViewById(listId);
        return view.getAdapter().getView(position, null, view);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.list_item_text)).getText().toString();
    }

    /**
     * A row counts as marked only when its text view's background is a ColorDrawable of exactly
     * rgb(240, 83, 2); any other background, or none, counts as unmarked.
     */
    static boolean marked(View row) {
        return row.findViewById(R.id.list_item_text).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.findViewById(R.id.list_item_text).getBackground()).getColor()
                == Color.rgb(240, 83, 2);
    }

    /**
     * This counts the adapter's items, not the visible child views, so rows that are off screen
     * are counted too.
     */
    static int count(Activity list, int listId) {
        return ((ListView) list.findViewById(listId)).getAdapter().getCount();
    }

    /** A player's folder button, which opens the folder list (the music screen's after a delay). */
    static Activity openFolders(Activity player, int folderButton) {
        press(player, folderButton);
        // The 1600 wait must be longer than that delay, or Host.top() would still return the
        // player.
        Host.pass(1600);
        return Host.top();
    }

    @Test
    public void foldersFilesAndTheirButtonsLeadToThePlayer() throws Exception {
        addSong("Music/Rock/", "one.mp3", "A", 180000);
        addSong("Music/Pop/", "two.mp3", "B", 180000);
        String three = addSong("Music/Pop/", "three.mp3", "C", 180000);
        syncedCar();
        Activity folders = openFolders(openMedia(1), R.id.btnMPFolder);
        assertTrue(folders instanceof ListFolder);
        assertEquals(2, count(folders, R.id.folderListView));
        // No folder order is assumed: Pop's row is found by its title, and Rock is the other of
        // the two rows.
        int popRow = title(row(folders, R.id.folderListView, 0)).equals("Pop") ? 0 : 1;
        View pop = row(folders, R.id.folderListView, popRow);
        View rock = row(folders, R.id.folderListView, 1 - popRow);
        assertEquals("Pop", title(pop));
        assertEquals("Rock", title(rock));
        // Rock is expected to be marked, which means the song the player opened with is the one in
        // Rock.
        assertTrue("the playing song's folder is marked", marked(rock));
        assertEquals(false, marked(pop));

        // Clicking the row's text view opens the folder's files; Host.settle() lets that start
        // complete before the top activity is read.
        pop.findViewById(R.id.list_item_text).performClick();
        Host.settle();
        Activity files = Host.top();
        assertTrue(files instanceof ListFiles);
        assertEquals(2, count(files, R.id.songsListView));
        // Titles are cut at the last dot, so the file "three.mp3" is listed as "three" and must
        // appear in row 1 of Pop's two files.
        assertEquals(three.substring(0, three.lastIndexOf('.')), title(row(files, R.id.songsListView, 1)));
        press(files, R.id.btnFilesBack);
        // Back must return to the same ListFolder instance, which is checked by identity and not
        // by type.
        assertTrue(Host.top() == folders);

        // btnMPfiles lists the files of every folder, 3 here, and folderbutton must lead back to
        // the same folder list.
        press(folders, R.id.btnMPfiles);
        Activity all = Host.top();
        assertEquals(3, count(all, R.id.songsListView));
        press(all, R.id.folderbutton);
        assertTrue(Host.top() == folders);

        // The whole path is taken again, now on to the player; after 200 the music screen must
        // show the chosen file's name.
        row(folders, R.id.folderListView, popRow).findViewById(R.id.list_item_text).performClick();
        Host.settle();
        row(Host.top(), R.id.songsListView, 1).findViewById(R.id.list_item_text).performClick();
        Host.settle();
        Activity music = Host.top();
        assertTrue(music instanceof MusicPlayer);
        Host.pass(200);
        assertEquals(three, shownName(music));
    }

    @Test
    public void namesWithoutADotAreShownWhole() throws Exception {
        // Both files are renamed so that they have no extension, and the lists and players must
        // show such a name whole instead of cutting it.
        String song = withoutExtension(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                Host.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Rock/", "intro", "audio/mpeg", "A",
                        180000, new byte[] {1}));
        String clip = withoutExtension(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, addMovie("Movies/Trip/", "clip", 60000));
        syncedCar();
        Activity folders = openFolders(openMedia(1), R.id.btnMPFolder);
        press(folders, R.id.btnMPfiles);
        View row = row(Host.top(), R.id.songsListView, 0);
        assertEquals(song, title(row));
        row.findViewById(R.id.list_item_text).performClick();
        Host.pass(200);
        Activity music = Host.top();
        // The extension field is expected to show the whole name upper-cased with Locale.US, so
        // the result does not vary with the default locale.
        assertEquals(song.toUpperCase(Locale.US), text(music, R.id.fileExtension));
        // btnMPMovie switches to the movie screen, which gets its surface through
        // MovieTest.onScreen before its name is read.
        press(music, R.id.btnMPMovie);
        Activity movie = MovieTest.onScreen(Host.top());
        assertEquals(clip, text(movie, R.id.mvFileName));
    }

    /** The file renamed to its name without the extension, as the library then lists it; returns that name. */
    private static String withoutExtension(Uri collection, String path) {
        // The path must contain a dot; with none, lastIndexOf returns -1 and substring throws.
        File plain = new File(path.substring(0, path.lastIndexOf('.')));
        new File(path).renameTo(plain);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, plain.getPath());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The MediaStore row is found by its old DATA path and pointed at the new one; moveToFirst
        // relies on that row existing.
        try (Cursor row = resolver.query(collection, new String[] {MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[] {path}, null)) {
            row.moveToFirst();
            resolver.update(ContentUris.withAppendedId(collection, row.getLong(0)), values, null, null);
        }
        return plain.getName();
    }

    @Test
    public void aLongTitleScrollsOnlyAtEightOrSlower() throws Exception {
        String song = addSong("Music/Rock/", "a rather long song title.mp3", "A", 180000);
        // The title here is "a rather long song title", 24 characters.
        String title = song.substring(0, song.lastIndexOf('.'));
        HeadUnit car = syncedCar();
        Activity folders = openFolders(openMedia(1), R.id.btnMPFolder);
        press(folders, R.id.btnMPfiles);
        Activity files = Host.top();

        // Each message is followed by a wait for the app's 0x0206 reply, so the value sent has
        // been taken in before the row is read.
        car.send(0x4203, shorts(9, 1, 1));
        car.await(0x0206);
        View row = row(files, R.id.songsListView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.playsymbol).getVisibility());
        row.findViewById(R.id.playsymbol).performClick();
        Host.pass(600);
        // With 9 as the first value, the title is still shown whole after 600.
        assertEquals(title, title(row));

        car.send(0x4203, shorts(8, 1, 2));
        car.await(0x0206);
        row.findViewById(R.id.playsymbol).performClick();
        Host.pass(600);
        // With 8, the title has scrolled after 600: substring(1, 21) is characters 1 to 20, "
        // rather long song ti".
        assertEquals(title.substring(1, 21), title(row));
    }

    @Test
    public void fileDataAccessKeepsFoldersDistinctFilesPerFolderAndTypesApart() throws Exception {
        Host.start();
        String rock = addSong("Music/Rock/", "one.mp3", "A", 1000);
        addSong("Music/Rock/", "two.mp3", "A", 1000);
        addSong("Music/Pop/", "three.mp3", "A", 1000);
        addPhoto("p.png");
        FileDataAccess data = new FileDataAccess(RuntimeEnvironment.getApplication());

        // One photo and three songs in two folders are added. listFolders(1) must give one
        // MediaItem for each folder, Pop and Rock, compared after sorting because the order is not
        // fixed.
        List<?> rows = data.listFolders(1);
        List<String> folders = new ArrayList<>();
        for (Object item : rows) {
            folders.add(((MediaItem) item).getFileName());
        }
        assertEquals(List.of("Pop", "Rock"), folders.stream().sorted().collect(Collectors.toList()));
        String rockPath = ((MediaItem) rows.get(folders.indexOf("Rock"))).getPath();
        assertTrue(rockPath.endsWith("/Rock/"));

        // Fresh FileDataAccess instances are used for these queries, while the last three calls
        // reuse data to show that listing again on the same instance repeats nothing.
        List<?> inRock = new FileDataAccess(RuntimeEnvironment.getApplication()).listFilesInFolder(rockPath, 1);
        assertEquals(2, inRock.size());
        // Rock's two files must come back with one.mp3 first.
        assertEquals(rock, ((MediaItem) inRock.get(0)).getFileName());
        assertEquals(3, new FileDataAccess(RuntimeEnvironment.getApplication()).listFiles(1).size());
        // listFiles(1) counts the three songs, listFiles(0) the single photo, and listFiles(2)
        // nothing, because no movie was added.
        assertEquals(1, new FileDataAccess(RuntimeEnvironment.getApplication()).listFiles(0).size());
        assertEquals(0, new FileDataAccess(RuntimeEnvironment.getApplication()).listFiles(2).size());
        assertEquals("listed again, nothing is repeated", 2, data.listFolders(1).size());
        assertEquals(3, data.listFiles(1).size());
        assertEquals(3, data.listFiles(1).size());
    }
}
