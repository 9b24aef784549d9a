/*
 * Stores the signed-in user id and token in the private zeus_account preferences and reads them
 * back. Each getter returns null when nothing was saved. saveToken writes both keys in one apply,
 * so they are readable at once while the disk write happens later.
 */
package com.zeus.core.impl.account;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zeus_account", Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String userId, String token) {
        // Passing null for either value removes that key, so its getter then returns null.
        prefs(context).edit().putString("userId", userId).putString("token", token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userId", null);
    }
}
