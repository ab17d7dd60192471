/*
 * Here support depends only on the phone maker's name, while the OPPO SDK checks whether the
 * phone's own push service is installed.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for OPPO's push SDK (a push service that can't be had here): OPPO-family phones support
 * it; registering hands back a registration id that stays the same for this install.
 */
public final class HeytapPushManager {
    private static SharedPreferences prefs;

    private HeytapPushManager() {}

    public static void init(Context context, boolean debug) {
        prefs = context.getApplicationContext().getSharedPreferences("standin_oppo_push", Context.MODE_PRIVATE);
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.equals("oppo") || maker.equals("realme") || maker.equals("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String id = getRegisterID();
        if (id == null) {
            id = "op-" + appKey + "-" + UUID.randomUUID();
            prefs.edit().putString("registerId", id).apply();
        }
        if (callback != null) callback.onRegister(0, id);
    }

    public static String getRegisterID() {
        return prefs == null ? null : prefs.getString("registerId", null);
    }

    public static void resumePush() {
        prefs.edit().putBoolean("paused", false).apply();
    }
}
