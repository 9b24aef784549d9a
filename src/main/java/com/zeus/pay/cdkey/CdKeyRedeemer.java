/*
 * Redeems a cd key for the given device. In the test environment, a few reserved keys trigger
 * debug actions posted to the main thread and return without contacting the server or calling the
 * callback. Every other key must pass a length check before it is sent to the server, with the
 * caller's callback wrapped for the result.
 */
package com.zeus.pay.cdkey;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.common.area.TestAreaConfig;
import com.zeus.core.impl.debug.DebugOptions;
import com.zeus.core.impl.net.ServerApi;
import com.zeus.core.utils.LogUtils;

public class CdKeyRedeemer {

    static final String TAG = "CdKeyRedeemer";

    public static void useCdKey(String cdKey, String deviceId, final RequestCallback cb) {
        if (ZeusSDK.getInstance().isTestEnv()) {
            // 测试环境特殊逻辑
            if (!TextUtils.isEmpty(cdKey) && "open_all".equals(cdKey)) {
                DebugOptions.openAll(); // 打开所有的设置
                enableAllTestOptions();
                return;
            } else if (!TextUtils.isEmpty(cdKey) && cdKey.equals("user_id")) {
                showUserId();
                return;
            } else if (!TextUtils.isEmpty(cdKey) && cdKey.startsWith("Test_area_") && cdKey.length() >= 14) {
                String testArea = cdKey.substring(10); // TEST_AREA
                TestAreaConfig.setTestArea(testArea);
                setTestArea(testArea);
                return;
            }
        }

        LogUtils.d(TAG, "[use cd key] " + cdKey);
        // Accepted lengths are exactly 5, or 12 and above. A key of length 8, for example, fails
        // with code 1104.
        if (TextUtils.isEmpty(cdKey) || (cdKey.length() != 5 && cdKey.length() < 12)) {
            LogUtils.e(TAG, "[use cd key failed] cd key format error");
            if (cb != null) {
                cb.onFailed(1104, "[use cd key failed] cd key format error");
            }
        } else {
            ServerApi.useCdKey(cdKey, deviceId, new CdKeyCallbackWrapper(cb));
        }
    }

    /**
     * These helpers post their work to the main thread instead of running it on the caller's
     * thread.
     */
    static void setTestArea(String testArea) {
        ZeusSDK.getInstance().runOnMainThread(new SetTestAreaRunnable(testArea));
    }

    static void enableAllTestOptions() {
        ZeusSDK.getInstance().runOnMainThread(new OpenAllTestRunnable());
    }

    static void showUserId() {
        ZeusSDK.getInstance().runOnMainThread(new ShowUserIdRunnable());
    }

}
