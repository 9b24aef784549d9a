/*
 * Shows a short "All test options are on" toast; it must run on a Looper thread, as Toast.makeText
 * needs one.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

public class OpenAllTestRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "All test options are on", Toast.LENGTH_SHORT).show();
    }
}
