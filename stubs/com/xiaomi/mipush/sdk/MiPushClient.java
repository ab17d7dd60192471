package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's push SDK (a push service that can't be had here): registering hands back a
 * registration id that stays the same for this install, and the alias and on/off state are kept.
 */
public final class MiPushClient {
    private static final String PREFS = "standin_mipush";

    private MiPushClient() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (getRegId(context) == null) {
            prefs(context).edit().putString("regId", "mi-" + appId + "-" + UUID.randomUUID()).apply();
        }
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
    }
}
