/*
 * Creates the userPlayRecord.db database at version 1 with a single table whose only column,
 * poiContentId, is its primary key, so each id is stored at most once.
 */
package com.lorvevia.sdk.playrecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayRecordDbHelper extends SQLiteOpenHelper {

    public PlayRecordDbHelper(Context context) {
        super(context, "userPlayRecord.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //用户播放记录表
        sqLiteDatabase.execSQL("create table userPlayRecord(poiContentId varchar primary key);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
