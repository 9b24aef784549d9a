/*
 * Plain record of one ad event, filled through setters and turned into a ContentValues row for the
 * table GameServiceDatabaseHelper creates. Only the id has a getter, so the other fields are read
 * back only through toContentValues, as the tests do.
 */
package com.zeus.gamecenter.analytics;

import android.content.ContentValues;

public class AdEventAnalyticsModel {
    /**
     * Row id; it stays 0 until setId is called, so an event must be read back from the database to
     * carry its row id.
     */
    private int id;
    private String appKey;
    private String packageName;
    private String adType;
    private String recommendType;
    /**
     * Milliseconds, as callers pass System.currentTimeMillis() and the tests compare against
     * millisecond periods.
     */
    private long timestamp;
    private boolean install;
    private boolean upload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /** The table's columns but _id, which the table assigns. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The app key goes into column recommend_appkey. These keys must match the CREATE TABLE
        // column names, or inserts name unknown columns.
        values.put("recommend_appkey", appKey);
        values.put("packageName", packageName);
        values.put("adType", adType);
        values.put("recommendType", recommendType);
        values.put("timestamp", timestamp);
        // The INTEGER columns hold booleans as 1 or 0.
        values.put("install", install ? 1 : 0);
        values.put("upload", upload ? 1 : 0);
        return values;
    }
}
