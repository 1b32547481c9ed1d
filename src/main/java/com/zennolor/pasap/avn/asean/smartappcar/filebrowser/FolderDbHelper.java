/*
 * Opens or creates folders.db at version 1. On first creation it drops any table named path and
 * creates folderspath, holding folder path, media type and file name per file. onUpgrade changes
 * nothing.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FolderDbHelper extends SQLiteOpenHelper {

    public FolderDbHelper(Context context) {
        super(context, "folders.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS path");
        db.execSQL("create table folderspath ( _id integer primary key autoincrement not null, path text,  type int,  filename text  );");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to do

    }
}
