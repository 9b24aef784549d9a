/*
 * Process-wide debug log switch: off until openAll, and no shown call turns it back off.
 */
package com.zeus.core.impl.debug;

public class DebugOptions {
    private static volatile boolean sLogEnabled;

    public static void openAll() {
        sLogEnabled = true;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }
}
