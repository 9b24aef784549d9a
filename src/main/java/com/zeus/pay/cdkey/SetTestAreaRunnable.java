/*
 * Shows a toast naming the given test area. It only displays it and does not store it in
 * TestAreaConfig.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

public class SetTestAreaRunnable implements Runnable {
    private final String testArea;

    public SetTestAreaRunnable(String testArea) {
        this.testArea = testArea;
    }

    @Override
    public void run() {
        // Takes the ZeusSDK context, so init must have run; EU01 shows "Test area set: EU01".
        Toast.makeText(ZeusSDK.getInstance().getContext(), "Test area set: " + testArea, Toast.LENGTH_SHORT).show();
    }
}
