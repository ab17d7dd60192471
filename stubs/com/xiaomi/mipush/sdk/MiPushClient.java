package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for Xiaomi's push SDK (a push service that can't be had here): registering hands back a
 * registration id that stays the same for this install, and the alias and on/off state are kept.
 * Results and messages reach the app's PushMessageReceiver as broadcasts, as the service sends them.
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
        deliver(context, "register", new CommandMessage("register", Collections.singletonList(getRegId(context)), 0L, null));
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, "command", new CommandMessage("set-alias", Collections.singletonList(alias), 0L, null));
    }

    /**
     * What the push service does for a message sent to this device: "arrived" when it is shown,
     * "clicked" when the user taps it, "pass-through" for a message without a notification.
     */
    public static void deliver(Context context, String kind, Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KIND, kind);
        intent.putExtra(PushMessageReceiver.MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
