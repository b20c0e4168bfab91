/*
 * Opens hiscitys.db at version 1 and creates table hiscitys (autoincrement id, name, num) when the
 * file is first made.
 */
package com.ixvevik.sineo.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityHistoryDbHelper extends SQLiteOpenHelper {

    private static String databaseName = "hiscitys.db";
    private static SQLiteDatabase.CursorFactory cursorFactory = null;
    /**
     * Raising this calls onUpgrade, which is empty, so the existing table keeps its schema.
     */
    private static int version = 1;

    public CityHistoryDbHelper(Context context) {
        super(context, databaseName, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table hiscitys(id INTEGER PRIMARY KEY  autoincrement," +
                "name varchar(20),num integer(10) );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

}
