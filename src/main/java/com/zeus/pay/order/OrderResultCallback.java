/*
 * Adapts a raw order reply to a Callback<OrderCallback>. On success it parses the data text and
 * passes its orderID and extension on. On failure it logs with the SDK order id and forwards code
 * and message unchanged.
 */
package com.zeus.pay.order;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

public class OrderResultCallback implements RequestCallback {
    private final String zeusOrderId;
    private final Callback<OrderCallback> callback;

    public OrderResultCallback(String zeusOrderId, Callback<OrderCallback> callback) {
        this.zeusOrderId = zeusOrderId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Parsing runs before the null check, so it happens even without a callback. The key is
        // orderID with capital ID, e.g. {"orderID":"Z-1","extension":"payload-1"}.
        JSONObject data = JSONObject.parseObject(result);
        if (callback != null) {
            callback.onSuccess(new OrderCallback(data.getString("orderID"), data.getString("extension")));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(OrderSubmitter.TAG, "[order to server failed] " + zeusOrderId + " " + code + " " + msg);
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
