/*
 * Builds a SQLite index of media files from the device's MediaStore and reads it back as MediaItem
 * lists. Each public list call first runs refreshMediaIndex. That method opens the database,
 * deletes the rows of the requested type (0 images, 1 audio, 2 video), reinserts one row per file
 * split into folder path and file name, and closes the database again. The list call then reopens
 * it, queries, and closes it. The database, the current cursor and the distinctOnly flag are
 * instance fields shared by all methods, so calls on one instance must not overlap.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.util.ArrayList;
import java.util.List;

public class FileDataAccess {

    private final String tag = "FileDataAccess";

    // Database fields
    private SQLiteDatabase database;

    /**
     * Recreated on every openDatabase call; its onCreate builds the folderspath table when
     * folders.db does not exist yet.
     */
    private FolderDbHelper dbHelper;

    private Context context;

    /**
     * Holds the most recent query result; each new query overwrites it, and openDatabase and
     * closeDatabase close it.
     */
    private Cursor cursor;

    /**
     * listFolders and listFiles each replace this with a fresh list and return that list.
     */
    private List cachedItems = new ArrayList();

    /**
     * Makes the next null-path rawQueryCursor select only distinct folder paths; rawQueryCursor
     * clears it after that one query.
     */
    private boolean distinctOnly = false;

    public FileDataAccess(Context paramContext) {
        context = paramContext;
    }

    // opens the database
    private void openDatabase() {
        // Closes any cursor left from an earlier query after opening. On SQLException the error is
        // only logged, and database keeps its previous value.
        try {
            dbHelper = new FolderDbHelper(context);
            database = dbHelper.getWritableDatabase();
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
        }
    }

    /** load media file's path from External store
     */
    private void loadMediaPaths(final Uri uri, final String key, final int type) {
        // Reads the single column named by key from the MediaStore uri and inserts one folderspath
        // row per file with the given type; openDatabase must have run first. All inserts share
        // one transaction, so on an SQLException it ends without being marked successful and none
        // of this batch is kept.
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{
                        key
                    }, null, null, null);

            final DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "folderspath");
            final int pathIndex = insertHelper.getColumnIndex("path");
            final int typeIndex = insertHelper.getColumnIndex("type");
            final int fileNameIndex = insertHelper.getColumnIndex("filename");
            database.beginTransaction();
            while (cursor.moveToNext()) {

                insertHelper.prepareForInsert();
                final int columnIndex = cursor.getColumnIndex(key);
                final String filePath = cursor.getString(columnIndex);
                // For /sdcard/Music/a.mp3 the last segment is a.mp3 (5 characters), so path
                // becomes the first 14 of 19 characters, /sdcard/Music/, with its trailing slash.
                final String [] segments = filePath.split("/");
                // The folder is the path without its last segment, the file name.
                insertHelper.bind(pathIndex, filePath.substring(0, filePath.length() - segments[(segments.length-1)].length()));
                insertHelper.bind(typeIndex, type);
                insertHelper.bind(fileNameIndex, segments[(segments.length-1)]);

                insertHelper.execute();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            insertHelper.close();
            cursor.close();
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
            if (database.inTransaction()) {
                database.endTransaction();
            }
            cursor.close();
        }
    }

    private Cursor queryCursor(String path, int type) {
        Cursor result = null;
        try {
            // Types 0, 1 and 2 each run rawQueryCursor; any other type runs no query and returns
            // the cursor field as it stands.
            switch (type) {
                case 0:

                    cursor = rawQueryCursor(path, 0);

                    result = cursor;
                    break;
                case 1:

                    cursor = rawQueryCursor(path, 1);

                    result = cursor;
                    break;
                case 2:

                    cursor = rawQueryCursor(path, 2);

                    result = cursor;
                    break;
                default:
                    result = cursor;
                    break;

            }
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
        }
        return result;
    }

    private void closeDatabase() {
        try {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
        }
    }

    /** Define query to database
     */
    private Cursor rawQueryCursor(String path, int type) {
        // With a path, returns the rows of that type whose stored path matches exactly, trailing
        // slash included, with the path bound as an argument. With null, returns every row of the
        // type, or only its distinct paths when distinctOnly is set. The cursor is also kept in
        // the field, so closeDatabase closes it; null is returned if the query throws.
        Cursor mc = null;
        try {
            if (path != null) {
                cursor = database.rawQuery("SELECT * FROM folderspath where type = " + type
                        + " AND path = ?", new String[]{path});
                mc = cursor;
            } else {
                if (!distinctOnly) {
                    cursor = database.rawQuery("SELECT * FROM folderspath where type =" + type,
                            null);
                    mc = cursor;
                } else {
                    cursor = database.rawQuery(
                            "SELECT DISTINCT path FROM folderspath where type = " + type,
                            null);
                    distinctOnly = false;
                    mc = cursor;
                }
            }
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
        }
        return mc;
    }

    /**
     * delete the rows of the given type
     * @return number of deleted rows, -1 on error
     */
    private int deleteByType(int type) {
        int rows = 0;
        try {
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(type);
            // Clears every row of this type so that the reload in refreshMediaIndex replaces the
            // old rows rather than adding duplicates.
            rows = database.delete("folderspath", "type= ?", whereArgs);
        } catch (Exception e) {
            DALog.logError("", ">>> error deleteData:" + e.toString());
            rows = -1;
        }
        return rows;
    }

    /**
     * list folders
     * @return List object
     */
    public final List listFolders(int type) {
        List cl = null;
        // A new list each call, so an earlier result is neither repeated nor changed.
        cachedItems = new ArrayList();
        // With this flag set, the null-path query below returns one row per folder, carrying only
        // the path column.
        distinctOnly = true;
        try {
            // load data
            refreshMediaIndex(type);
            // open db
            openDatabase();

            // refreshMediaIndex closes its own connection when done, which is why it runs before
            // openDatabase and the query runs on the connection opened here.
            cursor = queryCursor(null, type);

            while (cursor.moveToNext()) {
                // /sdcard/Music/ splits into "", sdcard and Music, because split drops the
                // trailing empty string, so the item is named Music.
                final String [] segments =  cursor.getString( cursor.getColumnIndex(
                        "path")).split("/");
                cachedItems.add(new MediaItem(cursor.getString(cursor.getColumnIndex("path")), segments[(segments.length-1)]));
            }
            cursor.close();
            closeDatabase();
            cl=cachedItems;

        } catch (SQLException e) {
            // On SQLException the result stays null rather than an empty list.
            DALog.logError(tag, e.toString());
            closeDatabase();
        }
        return cl;
    }

    /**
     * list files of a folder
     * @return List object
     */
    public final List listFilesInFolder(final String value, final int type) {
        List cl = null;
        try {
            // A null value lists every file of the type, as listFiles does; otherwise only files
            // stored under exactly that folder path. The result is an empty list when nothing
            // matches and null on SQLException.
            cl = new ArrayList();
            // load data
            refreshMediaIndex(type);
            // open db
            openDatabase();
                if (value != null) {
                    cursor = queryCursor(value, type);
                } else {
                    cursor = queryCursor(null, type);
                }

                while (cursor.moveToNext()) {
                    cl.add(new MediaItem(cursor.getString(cursor.getColumnIndex("path")),
                            cursor.getString(cursor.getColumnIndex("filename"))));
                }
            cursor.close();
            closeDatabase();
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
            closeDatabase();
            cl = null;
        }

        return cl;
    }

    /**
     * list all files of a type
     * @return List object
     */
    public final List listFiles(int intentid) {
        List cl = null;
        cachedItems = new ArrayList();
        try {
            // load data
            refreshMediaIndex(intentid);
            // open db
            openDatabase();
            cursor = queryCursor(null, intentid);

            while (cursor.moveToNext()) {
                cachedItems.add(new MediaItem(cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("filename"))));
            }
            cursor.close();
            closeDatabase();
            cl = cachedItems;
        } catch (SQLException e) {
            DALog.logError(tag, ">>>error:" + e.toString());
            closeDatabase();
        }
        return cl;
    }

    /**
     * delete previously saved data and update
     * latest media files added to device
     */
    public final void refreshMediaIndex(int intentid) {
        Uri uri;
        try {
            // open db
            openDatabase();
            // The deleted row count, or -1 on error, is logged. A type other than 0, 1 or 2 has
            // its rows deleted but loads nothing.
            DALog.logInfo("", ">>>deleteData:" + deleteByType(intentid)
                    + ";type:" + intentid);

            switch (intentid) {

                case 0:
                    uri =
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    loadMediaPaths(uri, MediaStore.Images.Media.DATA, 0);
                    break;
                case 2:
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    loadMediaPaths(uri, MediaStore.Video.Media.DATA, 2);
                    break;
                case 1:
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    loadMediaPaths(uri, MediaStore.Audio.Media.DATA, 1);
                    break;
                default:
                    break;
            }
            // Closes the connection opened above; the list methods open their own afterwards.
            closeDatabase();
        } catch (SQLException e) {
            DALog.logError(tag, e.toString());
        }
    }
}
