/*
 * Opens the local SQLite file offline_video.db at schema version 1. On first use it creates three
 * tables of text columns, video, favourite and category, each keyed by an integer _id.
 */
package com.milavia.app.marathivideostatus.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "offline_video.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String query1 = "CREATE TABLE video(_id INTEGER PRIMARY KEY, videoId TEXT, url TEXT, title TEXT, is_new TEXT, publishedAt TEXT, channelTitle TEXT)";
        String query2 = "CREATE TABLE favourite(_id INTEGER PRIMARY KEY, id TEXT, url TEXT, title TEXT, channelTitle TEXT, publishedAt TEXT, is_fav TEXT)";
        String query3 = "CREATE TABLE category(_id INTEGER PRIMARY KEY, name TEXT)";
        sqLiteDatabase.execSQL(query1);
        sqLiteDatabase.execSQL(query2);
        sqLiteDatabase.execSQL(query3);
    }

    /**
     * Runs when the stored schema version is older than the one passed to the constructor. It
     * drops all three tables and recreates them, so saved rows are lost instead of migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS video");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favourite");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS category");
        onCreate(sqLiteDatabase);
    }
}
