/*
 * Stores ad event analytics records in one SQLite table and reads them back as model objects. Each
 * data method runs under the instance monitor, so calls on one instance never interleave. When it
 * has work to do, a method gets a writable database from the helper, runs one statement or query,
 * and closes the database before returning. Writes take their column values from the model's
 * toContentValues. All reads go through one shared cursor mapper, and they filter rows by the
 * install flag, the upload flag and a timestamp window measured back from the current time.
 */
package com.zeus.gamecenter.analytics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameServiceDatabaseImpl {
    public static final String TAG = "GameServiceDatabaseImpl";

    public static final String AD_ANALYTICS_TABLE_NAME = "ad_event_analytics";

    /**
     * Built once in the constructor; every method asks it for a fresh writable database and closes
     * that database itself when done.
     */
    private GameServiceDatabaseHelper mDatabaseOpenHelper;

    private Context mContext;

    public GameServiceDatabaseImpl(Context context) {
        mContext = context;
        mDatabaseOpenHelper = new GameServiceDatabaseHelper(mContext);
    }

    /**
     * Reads the cursor's current row by column name, so column order does not matter. The install
     * and upload flags are stored as integers and only the value 1 maps to true; 0 or any other
     * value maps to false.
     */
    private static AdEventAnalyticsModel createAdEventAnalyticsModelFromCursor(Cursor cursor) {
        AdEventAnalyticsModel bean = new AdEventAnalyticsModel();
        bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        bean.setAppKey(cursor.getString(cursor.getColumnIndex("recommend_appkey")));
        bean.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        bean.setAdType(cursor.getString(cursor.getColumnIndex("adType")));
        bean.setRecommendType(cursor.getString(cursor.getColumnIndex("recommendType")));
        bean.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        bean.setInstall(cursor.getInt(cursor.getColumnIndex("install")) == 1);
        bean.setUpload(cursor.getInt(cursor.getColumnIndex("upload")) == 1);
        return bean;
    }

    /**
     * A null where clause makes SQLite delete every row in the table.
     */
    public synchronized void clearAdEventModel() {
        SQLiteDatabase database = mDatabaseOpenHelper.getWritableDatabase();
        database.delete(AD_ANALYTICS_TABLE_NAME, null, null);
        database.close();
    }

    /**
     * Deletes the single row whose _id equals the model's id; a null model is ignored without
     * opening the database.
     */
    public synchronized void deleteAdEvent(AdEventAnalyticsModel adEventsTableRowBean) {
        if (adEventsTableRowBean != null) {
            SQLiteDatabase database = mDatabaseOpenHelper.getWritableDatabase();
            String whereClause = "_id = ? ";
            database.delete(AD_ANALYTICS_TABLE_NAME, whereClause,
                    new String[]{String.valueOf(adEventsTableRowBean.getId())});
            database.close();
        }
    }

    /**
     * Keeps one database open for the whole loop and runs a separate delete for each model's id; a
     * null or empty list does nothing.
     */
    public synchronized void deleteAdEvent(List<AdEventAnalyticsModel> analyticsModelList) {
        if (analyticsModelList != null && analyticsModelList.size() > 0) {
            SQLiteDatabase database = mDatabaseOpenHelper.getWritableDatabase();
            for (AdEventAnalyticsModel adEventsTableRowBean : analyticsModelList) {
                String whereClause = "_id = ? ";
                database.delete(AD_ANALYTICS_TABLE_NAME, whereClause,
                        new String[]{String.valueOf(adEventsTableRowBean.getId())});
            }
            database.close();
        }
    }

    public synchronized boolean insertAdEvent(AdEventAnalyticsModel model) {
        if (model != null) {
            SQLiteDatabase database = mDatabaseOpenHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns -1 on failure, so the result is true only when a row
            // was written. The new row id is not copied back into the model.
            boolean result = database.insert(AD_ANALYTICS_TABLE_NAME, null, model.toContentValues()) != -1;
            database.close();
            return result;
        }

        return false;
    }

    /**
     * Returns the row with the given _id, or null when there is none; the finally block closes the
     * cursor and the database even on the early null return.
     */
    public synchronized AdEventAnalyticsModel queryAdEvent(int eventId) {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor =
                    db.rawQuery(
                            String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ?",
                                    AD_ANALYTICS_TABLE_NAME,
                                    "_id"),
                            new String[]{Integer.toString(eventId)});
            // On a fresh cursor, moveToNext moves to the first row, so false means no row matched.
            if (!cursor.moveToNext()) {
                return null;
            }
            return createAdEventAnalyticsModelFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Returns every row in the table, or an empty list when the table is empty.
     */
    public List<AdEventAnalyticsModel> queryAllAdEvent() {
        synchronized (this) {
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
            Cursor cursor = null;

            try {
                cursor =
                        db.rawQuery(
                                String.format(Locale.ENGLISH, "SELECT * FROM %s",
                                        AD_ANALYTICS_TABLE_NAME),
                                null);
                List<AdEventAnalyticsModel> adEvents = new ArrayList<>();
                while (cursor.moveToNext()) {
                    adEvents.add(createAdEventAnalyticsModelFromCursor(cursor));
                }
                return adEvents;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
    }

    /**
     * Returns clicks not yet installed (install = 0) whose timestamp falls inside the last
     * timeValidPeriod milliseconds. For example, with now = 10000 and a period of 3000, only rows
     * with timestamp >= 7000 qualify.
     */
    public List<AdEventAnalyticsModel> queryAllAvailableClick(long timeValidPeriod) {
        synchronized (this) {
            Cursor cursor = null;
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();

            try {
                cursor =
                        db.rawQuery(
                                String.format(
                                        Locale.ENGLISH,
                                        "SELECT * FROM %s WHERE %s = ? AND %s >= ?",
                                        AD_ANALYTICS_TABLE_NAME,
                                        "install",
                                        "timestamp"),
                                new String[]{"0", String.valueOf(System.currentTimeMillis() - timeValidPeriod)});
                List<AdEventAnalyticsModel> adEvents = new ArrayList<>();
                while (cursor.moveToNext()) {
                    adEvents.add(createAdEventAnalyticsModelFromCursor(cursor));
                }
                return adEvents;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
    }

    /**
     * Returns at most maxCount rows that are not yet uploaded (upload = 0). A maxCount of zero or
     * less returns null rather than an empty list, so callers must check for null.
     */
    public List<AdEventAnalyticsModel> queryAllNotUpload(int maxCount) {
        synchronized (this) {
            if (maxCount > 0) {
                SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
                Cursor cursor = null;

                try {
                    // The limit is formatted into the SQL text as an integer, while the flag value
                    // is bound as a parameter.
                    cursor = db.rawQuery(
                            String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? LIMIT %s",
                                    AD_ANALYTICS_TABLE_NAME,
                                    "upload",
                                    maxCount),
                            new String[]{"0"});
                    List<AdEventAnalyticsModel> adEvents = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        adEvents.add(createAdEventAnalyticsModelFromCursor(cursor));
                    }
                    return adEvents;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns uploaded rows that are either older than the window or already installed, which is
     * the uploaded part of the complement of queryAllAvailableClick. With now = 10000 and a period
     * of 3000: an uninstalled row at 6000 is returned, an uninstalled row at 8000 is not, and an
     * installed row at 8000 is. A row at exactly 7000 counts as an available click, because that
     * query uses >= while this one uses <.
     */
    public List<AdEventAnalyticsModel> queryAllUploadExceptAvailableClick(long timeValidPeriod) {
        synchronized (this) {
            Cursor cursor = null;
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();

            try {
                cursor = db.rawQuery(
                        String.format(
                                Locale.ENGLISH,
                                "SELECT * FROM %s WHERE %s = ? AND (%s < ? OR %s = ?)",
                                AD_ANALYTICS_TABLE_NAME,
                                "upload",
                                "timestamp",
                                "install"),
                        new String[]{"1", String.valueOf(System.currentTimeMillis() - timeValidPeriod), "1"});
                List<AdEventAnalyticsModel> adEvents = new ArrayList<>();
                while (cursor.moveToNext()) {
                    adEvents.add(createAdEventAnalyticsModelFromCursor(cursor));
                }
                return adEvents;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
    }

    /**
     * Same selection as the one-argument overload but capped at maxCount rows; a maxCount of zero
     * or less returns null without opening the database.
     */
    public List<AdEventAnalyticsModel> queryAllUploadExceptAvailableClick(long timeValidPeriod,
                                                                          int maxCount) {
        synchronized (this) {
            if (maxCount > 0) {
                SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
                Cursor cursor = null;

                try {
                    cursor = db.rawQuery(String.format(Locale.ENGLISH,
                            "SELECT * FROM %s WHERE %s = ? AND (%s < ? OR %s = ?) LIMIT %s",
                            AD_ANALYTICS_TABLE_NAME,
                            "upload",
                            "timestamp",
                            "install",
                            maxCount), new String[]{"1", String.valueOf(System.currentTimeMillis() - timeValidPeriod), "1"});
                    List<AdEventAnalyticsModel> adEvents = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        adEvents.add(createAdEventAnalyticsModelFromCursor(cursor));
                    }
                    return adEvents;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Overwrites the row whose _id equals the model's id with the model's content values; a null
     * model is ignored.
     */
    public synchronized void updateAdEvent(AdEventAnalyticsModel analyticsModel) {
        if (analyticsModel != null) {
            SQLiteDatabase database = mDatabaseOpenHelper.getWritableDatabase();
            String whereClause = "_id = ? ";
            database.update(AD_ANALYTICS_TABLE_NAME, analyticsModel.toContentValues(),
                    whereClause, new String[]{String.valueOf(analyticsModel.getId())});
            database.close();
        }
    }
}
