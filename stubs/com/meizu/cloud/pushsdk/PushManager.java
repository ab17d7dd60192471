package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Meizu's push SDK (Flyme push, a service that can't be had here): registering hands
 * back a push id that stays the same for this install and sends it to the app's
 * MzPushMessageReceiver; the alias is kept.
 */
public final class PushManager {
    private PushManager() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("standin_meizu_push", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appId, String appKey) {
        String pushId = "mz-" + appId + "-" + UUID.randomUUID();
        prefs(context).edit().putString("pushId", pushId).apply();
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_REGISTER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("pushId", pushId);
        context.sendBroadcast(intent);
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("pushId", null);
    }

    /**
     * Only the alias is stored; no onSubAliasStatus broadcast follows in this stub, unlike Flyme
     * push, which reports the result there.
     */
    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }
}
