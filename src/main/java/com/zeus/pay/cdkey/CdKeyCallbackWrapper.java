/*
 * Logs each CD key result under CdKeyRedeemer.TAG and forwards it unchanged to the wrapped
 * callback. Success lines appear only with debug logging on, while failure lines always appear.
 */
package com.zeus.pay.cdkey;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

public class CdKeyCallbackWrapper implements RequestCallback {
    private final RequestCallback callback;

    public CdKeyCallbackWrapper(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d(CdKeyRedeemer.TAG, "[use cd key success] " + result);
        // A null callback is allowed; the result is then only logged.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(CdKeyRedeemer.TAG, "[use cd key failed] " + code + " " + msg);
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
