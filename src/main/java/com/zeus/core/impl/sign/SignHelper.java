/*
 * Builds the order request sign from a parameter map and the app key taken from ZeusSDK. The sign
 * is computed over text that StubServer rebuilds the same way to check it.
 */
package com.zeus.core.impl.sign;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {
    /** MD5 hex of the k=v pairs sorted by key, joined by '&', plus the app key; null without one. */
    public static String sign(Map<String, String> params) {
        String appKey = ZeusSDK.getInstance().getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts by key, so the caller's map order does not matter: {b=2, a=1} with app
        // key K hashes "a=1&b=2K". A null value is appended as "null", and a null key makes the
        // TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest unsigned, and %032x left-pads with zeros to exactly 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
