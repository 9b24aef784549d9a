/*
 * Process-wide singleton holding the configuration given to init. ServerApi builds request URLs
 * from the server URL and SignHelper signs with the app key. The debug runnables take the context
 * from it. Until init runs, every getter returns null, 0 or false.
 */
package com.zeus.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZeusSDK {
    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Context mContext;
    private String mServerUrl;
    private String mAppKey;
    private int mChannelId;
    private String mNotifyUrl;
    private boolean mTestEnv;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String serverUrl, String appKey, int channelId, String notifyUrl,
                     boolean testEnv) {
        // Keeps the application context, so a passed Activity is not held for the life of the
        // process.
        mContext = context.getApplicationContext();
        mServerUrl = serverUrl;
        mAppKey = appKey;
        mChannelId = channelId;
        mNotifyUrl = notifyUrl;
        mTestEnv = testEnv;
    }

    public Context getContext() {
        return mContext;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public boolean isTestEnv() {
        return mTestEnv;
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable is queued on the main thread and runs after this returns, even when called
        // from that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
