/*
 * The service keeps at most one MediaPlayer, always built for the playlist entry at current.
 * select releases the old player and prepares a new one, release drops it, and play starts
 * whatever is loaded, loading current first when nothing is. Commands from handleMessage and the
 * player's completion callback both go through select and play, so they share current, playlist
 * and the modes. setPlaylist swaps the list but keeps the loaded track's new index, or releases
 * the player, so the loaded track stays the one at current. The static instance lets code in the
 * same process call seekTo and the position getters directly.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.music;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MessageSender;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Music service: plays the audio files of a playlist with MediaPlayer and answers the commands the
 * screens send through its Messenger. Registered clients (18) are told of every new track (13, 17,
 * 15) and of play (1) and pause (2).
 */
public class BackgroundPlayer extends Service implements Handler.Callback, MediaPlayer.OnCompletionListener {
    private final String tag = BackgroundPlayer.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    private static BackgroundPlayer instance = null;

    private final Messenger messenger = new Messenger(new Handler(this));
    /**
     * Messengers registered by command 18; the check in handleMessage keeps each one only once.
     */
    private final ArrayList clients = new ArrayList();
    private final Random random = new Random();

    /**
     * Holds MediaItem rows. When it is empty, current stays 0 but indexes nothing, so sendState
     * and select check for emptiness before reading it.
     */
    private List playlist = new ArrayList();
    private int current = 0;
    /**
     * Null means nothing is loaded; play then loads current before starting.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Read from MediaStore on each successful select; it can be null when the file has no row
     * there.
     */
    private String artist = null;
    /** Set by command 24: the folder named by the next command 13 becomes the playlist. */
    private boolean folderPending = false;
    /** 6 repeat off, 7 repeat the folder, 8 repeat the file. */
    private int repeatMode = 6;
    /** 9 random off, 10 random in the list, 11 random over all folders. */
    private int randomMode = 9;

    /**
     * Callers must expect null before onCreate and after onDestroy.
     */
    public static BackgroundPlayer getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Starts with every file from listFiles(1) as the playlist; nothing is loaded until a play
        // or select.
        setPlaylist(allFiles());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        release();
        instance = null;
        super.onDestroy();
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        // With nothing loaded, position and duration read 0 instead of touching a player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 18:
                // A client that registers twice is stored once but still gets the full state each
                // time.
                if (!clients.contains(msg.replyTo)) {
                    clients.add(msg.replyTo);
                }
                sendState(msg.replyTo);
                break;
            case 19:
                clients.remove(msg.replyTo);
                break;
            case 1:
                play();
                break;
            case 2:
                // Clients hear 2 even when nothing was playing, so their buttons follow the
                // command.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                notifyClients(2);
                break;
            case 20:
                // arg1 is a playlist index; select maps an out-of-range index to 0 and reports a
                // failed load, in which case nothing starts.
                if (select(msg.arg1)) {
                    play();
                }
                break;
            case 13:
                setTrack(msg.getData());
                break;
            case 23:
                setPlaylist(allFiles());
                break;
            case 24:
                folderPending = true;
                break;
            case 4:
                skip(msg, 1);
                break;
            case 5:
                skip(msg, -1);
                break;
            case 6:
                // Turning repeat off, like case 9 for random, tells no client, unlike the cases
                // that turn a mode on.
                repeatMode = 6;
                break;
            case 7:
            case 8:
                // A repeat mode turns random off, as the screen's buttons show.
                repeatMode = msg.what;
                randomMode = 9;
                notifyClients(msg.what);
                break;
            case 9:
                randomMode = 9;
                break;
            case 10:
            case 11:
                randomMode = msg.what;
                repeatMode = 6;
                // Random over all folders first widens the playlist to the whole library;
                // setPlaylist keeps the loaded track if it is in that list.
                if (msg.what == 11) {
                    setPlaylist(allFiles());
                }
                notifyClients(msg.what);
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown ones.
        return true;
    }

    /**
     * Goes on after a track by the modes: the same file, a random one, the next one, or back to the
     * first when the folder repeats; after the last track without repeat it stops.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Repeat-file wins over random, and random wins over the end-of-list check. With 5 tracks
        // and current 4, next is 5: with repeat 7 it wraps to 0, otherwise clients get 2 and the
        // finished player stays loaded on track 4. Random can pick the same index again.
        int next = current + 1;
        if (repeatMode == 8) {
            next = current;
        } else if (randomMode != 9) {
            next = random.nextInt(playlist.size());
        } else if (next >= playlist.size()) {
            if (repeatMode != 7) {
                notifyClients(2);
                return;
            }
            next = 0;
        }
        if (select(next)) {
            play();
        }
    }

    private void play() {
        // The short circuit loads current only when no player exists. If that load fails, nothing
        // starts and no client is told 1.
        if (mediaPlayer == null && !select(current)) {
            return;
        }
        mediaPlayer.start();
        notifyClients(1);
    }

    /** Next (1) or previous (-1), wrapping; answers 25 with the request id and 0 done or 1 no track. */
    private void skip(Message msg, int step) {
        int status = 1;
        // Adding the size keeps the operand non-negative, because Java's % keeps the sign. With 5
        // tracks, previous from 0 gives (0-1+5)%5 = 4, and next from 4 gives 10%5 = 0.
        if (!playlist.isEmpty() && select((current + step + playlist.size()) % playlist.size())) {
            play();
            status = 0;
        }
        Bundle result = new Bundle();
        result.putInt("reqid", msg.arg1);
        result.putInt("status", status);
        Message reply = Message.obtain(null, 25);
        reply.setData(result);
        MessageSender.send(msg.replyTo, reply);
    }

    /**
     * Loads playlist item index into a new MediaPlayer, ready to start, and tells the clients.
     */
    private boolean select(int index) {
        if (playlist.isEmpty()) {
            return false;
        }
        // The old player goes first, so a failed load below leaves nothing loaded rather than the
        // previous track.
        release();
        // Example: index 7 on a 5-track list becomes 0.
        current = (index >= 0 && index < playlist.size()) ? index : 0;
        MediaItem item = (MediaItem) playlist.get(current);
        // The stored path ends in a slash, so appending the file name gives the full file path.
        String path = item.getPath() + item.getFileName();
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            // prepare runs synchronously on the calling thread before the player is kept.
            player.prepare();
            // This listener drives the automatic advance in onCompletion.
            player.setOnCompletionListener(this);
            mediaPlayer = player;
        } catch (Exception e) {
            DALog.logError(tag, "Cannot play " + path + "::" + e.toString());
            // On failure mediaPlayer stays null and clients get no track message.
            return false;
        }
        artist = readArtist(path);
        // Every registered client learns of each newly loaded track, including ones reached by
        // skip or completion.
        for (Object client : clients) {
            sendTrack((Messenger) client);
        }
        return true;
    }

    private void setTrack(Bundle data) {
        String folder = data.getString("FOLDER_PATH");
        String file = data.getString("FILE_NAME");
        // The flag from command 24 is used once: this folder's listing replaces the playlist
        // before the track is looked up.
        if (folderPending) {
            folderPending = false;
            setPlaylist(new FileDataAccess(this).listFilesInFolder(folder, 1));
        }
        // The named track becomes current only when none is loaded, so playback goes on.
        if (mediaPlayer == null) {
            int index = indexOf(folder, file);
            // A track that is not in the list leaves current unchanged.
            current = index >= 0 ? index : current;
        }
    }

    private List allFiles() {
        return new FileDataAccess(this).listFiles(1);
    }

    /** Keeps the loaded track when the new list holds it; otherwise starts the list from its top. */
    private void setPlaylist(List list) {
        // Captured before the swap, because current indexes the old list.
        MediaItem loaded = mediaPlayer != null ? (MediaItem) playlist.get(current) : null;
        playlist = list != null ? list : new ArrayList();
        int index = loaded != null ? indexOf(loaded.getPath(), loaded.getFileName()) : -1;
        // The loaded track is absent, or none was loaded: any player is dropped and the list
        // starts at its top.
        if (index < 0) {
            release();
            index = 0;
        }
        current = index;
    }

    private int indexOf(String folder, String file) {
        for (int i = 0; i < playlist.size(); i++) {
            MediaItem item = (MediaItem) playlist.get(i);
            // Both parts must match exactly, so the folder path needs the same trailing slash as
            // the stored rows.
            if (item.getPath().equals(folder) && item.getFileName().equals(file)) {
                return i;
            }
        }
        return -1;
    }

    private String readArtist(String path) {
        String name = null;
        // Looks up the file by its path in the _data column and takes the first row's artist.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.ARTIST}, "_data= ?", new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field is what play, sendState and the getters use to tell that nothing
            // is loaded.
            mediaPlayer = null;
        }
    }

    /** Track bundle (13), duration (17) and position (15) of the current track. */
    private void sendTrack(Messenger client) {
        // Callers must ensure the playlist is not empty: sendState checks it, and select has just
        // loaded current.
        MediaItem item = (MediaItem) playlist.get(current);
        Message msg = Message.obtain(null, 13);
        msg.setData(TrackBundles.createTrackBundle(item.getPath(), item.getFileName(), artist));
        MessageSender.send(client, msg);
        MessageSender.sendWithArg(client, 17, getDuration());
        MessageSender.sendWithArg(client, 15, getCurrentPosition());
    }

    private void sendState(Messenger client) {
        if (!playlist.isEmpty()) {
            sendTrack(client);
        }
        // Uses the same 1 and 2 codes as the play and pause notifications.
        MessageSender.sendWhat(client, mediaPlayer != null && mediaPlayer.isPlaying() ? 1 : 2);
    }

    private void notifyClients(int what) {
        for (Object client : clients) {
            MessageSender.sendWhat((Messenger) client, what);
        }
    }
}
