/*
 * Toasts the user id read from TokenManager when run, not when built. It shows "User id: null" if
 * none is saved.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.impl.account.TokenManager;

public class ShowUserIdRunnable implements Runnable {
    @Override
    public void run() {
        String userId = TokenManager.getUserId(ZeusSDK.getInstance().getContext());
        Toast.makeText(ZeusSDK.getInstance().getContext(), "User id: " + userId, Toast.LENGTH_SHORT).show();
    }
}
