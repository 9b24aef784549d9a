/*
 * Sends the SDK's two server calls, CD key redemption and order submission, as JSON POSTs to the
 * configured server URL plus a path. Each call starts its own thread, which sends the request,
 * parses the JSON reply and reports it. A code of 0 passes the data field as text to onSuccess,
 * and any other code passes the code and msg to onFailed. An I/O failure gives onFailed with -1.
 */
package com.zeus.core.impl.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerApi {
    static final String TAG = "ServerApi";

    public static void useCdKey(String cdKey, String deviceId, RequestCallback callback) {
        JSONObject params = new JSONObject();
        params.put("cdKey", cdKey);
        params.put("deviceId", deviceId);
        post("/cdkey", params.toString(), callback);
    }

    public static void requestOrder(String json, RequestCallback callback) {
        post("/order", json, callback);
    }

    /** POSTs json on a worker thread; the callback is called on that thread. */
    private static void post(final String path, final String json, final RequestCallback callback) {
        new Thread(() -> {
            JSONObject answer;
            try {
                answer = send(ZeusSDK.getInstance().getServerUrl() + path, json);
            } catch (IOException e) {
                LogUtils.e(TAG, "[request failed] " + path + " " + e);
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onFailed(-1, String.valueOf(e.getMessage()));
                return;
            }
            // getIntValue gives 0 when the reply has no code field, so such a reply takes the
            // success branch.
            int code = answer.getIntValue("code");
            if (code == 0) {
                // An object in data arrives as its JSON text, e.g. {"reward":"100 gems"}.
                callback.onSuccess(answer.getString("data"));
            } else {
                callback.onFailed(code, answer.getString("msg"));
            }
        }, "zeus-net").start();
    }

    private static JSONObject send(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // An error status of 400 or above makes getInputStream throw IOException, which the
            // caller reports as onFailed(-1, ...).
            try (InputStream in = conn.getInputStream()) {
                return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            }
        } finally {
            // Runs whether the write, read or parse succeeded or threw.
            conn.disconnect();
        }
    }
}
