/*
 * Sends a payment order to the server. It first requires a stored login token, then builds a
 * string parameter map from the pay info and the SDK configuration. It signs that map, adds the
 * lowercased signature, converts the map to JSON and posts it. Failures before the request report
 * code -2 through the optional callback, and the server result goes through a callback that
 * carries the order id.
 */
package com.zeus.pay.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.core.impl.account.TokenManager;
import com.zeus.core.impl.net.ServerApi;
import com.zeus.core.impl.sign.SignHelper;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.entity.PayInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderSubmitter {
    static final String TAG = "OrderSubmitter";

    public static void submitOrder(PayInfo payInfo,final Callback<OrderCallback> callback) {
        // The token is checked before any parameters are built; a null callback only suppresses
        // the failure report.
        if (TextUtils.isEmpty(TokenManager.getToken(ZeusSDK.getInstance().getContext()))) {
            LogUtils.e(TAG, "[order to server failed] token is null");
            if (callback != null) {
                callback.onFailed(-2, "[order to server failed] token is null");
            }
            return;
        }

        // Held in a final local so the same id goes into both the request and the result callback.
        final String zeusOrderId = payInfo.getZeusOrderId();
        Map<String, String> params = new HashMap<>();
        params.put("channelID", ZeusSDK.getInstance().getChannelId() + "");
        params.put("orderID", zeusOrderId);
        params.put("devOrderID", payInfo.getPayParams().getOrderId());
        params.put("productID", payInfo.getPayParams().getProductId());
        params.put("productName", payInfo.getPayParams().getProductName());
        params.put("productDesc", payInfo.getPayParams().getProductDesc());
        // The price is turned into its string form by concatenating it with an empty string,
        // because the map holds only strings.
        params.put("money", payInfo.getPayParams().getPrice() + "");
        params.put("extension", payInfo.getPayParams().getDeveloperPayload());
        params.put("notifyUrl", ZeusSDK.getInstance().getNotifyUrl());
        params.put("signType", "md5");
        // The signature is computed before the "sign" key is added, so it covers every other
        // parameter but not itself; an empty signature aborts with -2.
        String sign = SignHelper.sign(params);
        if (TextUtils.isEmpty(sign)) {
            LogUtils.e(TAG, "[order to server failed] sign is null");
            if (callback != null) {
                callback.onFailed(-2, "[order to server failed] sign is null");
            }
            return;
        }
        // The signature is lowercased before it is logged and added to the parameters.
        sign = sign.toLowerCase();
        LogUtils.d(TAG, "[order to server sign params] " + sign);
        params.put("sign", sign);
        JSONObject jsonParams = (JSONObject) JSON.toJSON(params);
        LogUtils.d(TAG, "[order to server params] " + jsonParams.toString());
        ServerApi.requestOrder(jsonParams.toString(), new OrderResultCallback(zeusOrderId, callback));
    }
}
