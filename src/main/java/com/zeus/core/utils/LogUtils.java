/*
 * Logging wrapper: debug lines reach Logcat only after DebugOptions.openAll, while error lines
 * always do.
 */
package com.zeus.core.utils;

import android.util.Log;

import com.zeus.core.impl.debug.DebugOptions;

public class LogUtils {
    public static void d(String tag, String msg) {
        if (DebugOptions.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
