/*
 * Holds one test area string for the process; it is null until set and volatile so other threads
 * see it.
 */
package com.zeus.core.common.area;

public class TestAreaConfig {
    private static volatile String sTestArea;

    public static void setTestArea(String testArea) {
        sTestArea = testArea;
    }

    public static String getTestArea() {
        return sTestArea;
    }
}
