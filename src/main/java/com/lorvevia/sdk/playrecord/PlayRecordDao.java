/*
 * Stores and lists the ids of played content in a local SQLite table through PlayRecordDbHelper.
 * getInstance shares one DAO built on the application context; each call opens the database, does
 * its work and closes it.
 */
package com.lorvevia.sdk.playrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PlayRecordDao {
    private static PlayRecordDao instance;

    private final Context context;
    private final PlayRecordDbHelper dbHelper;

    public PlayRecordDao(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = new PlayRecordDbHelper(this.context);
    }

    public static PlayRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordDao(context);
        }
        return instance;
    }

    public void addRecord(String poiContentId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("poiContentId", poiContentId);
        // poiContentId is the primary key, so inserting an id that is already stored fails; insert
        // then returns -1 instead of throwing, and the table is unchanged.
        db.insert("userPlayRecord", null, values);
        db.close();
    }

    public ArrayList<String> getRecords() {
        ArrayList<String> players = new ArrayList<>();
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.query("userPlayRecord",
                new String[]{"poiContentId"}, null, null, null, null, null);
        // Rows come back in the table's default order with no sort; an empty table yields an empty
        // list, never null.
        while (cursor.moveToNext()) {
            players.add(cursor.getString(cursor.getColumnIndex("poiContentId")));
        }
        cursor.close();
        writableDatabase.close();
        return players;
    }
}
