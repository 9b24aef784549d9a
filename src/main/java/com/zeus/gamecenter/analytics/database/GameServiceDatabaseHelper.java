/*
 * Opens the SQLite file zeus_game_service.db at schema version 1 and creates the ad analytics
 * table on first open. The table name comes from GameServiceDatabaseImpl. The columns must match
 * the keys AdEventAnalyticsModel.toContentValues writes.
 */
package com.zeus.gamecenter.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameServiceDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zeus_game_service.db";

    public GameServiceDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row, so a stale id never
        // points at a newer event.
        db.execSQL("CREATE TABLE " + GameServiceDatabaseImpl.AD_ANALYTICS_TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, recommend_appkey TEXT, packageName TEXT, adType TEXT, "
                + "recommendType TEXT, timestamp INTEGER, install INTEGER, upload INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
