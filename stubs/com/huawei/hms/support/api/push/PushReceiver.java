package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei HMS push's receiver base: the token, pass-through messages and notification
 * events arrive as broadcasts (declared in the manifest) and onReceive calls the matching callback.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH_EVENT";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.valueOf(extras.getString("event")), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {}

    public void onToken(Context context, String token) {}

    public void onPushState(Context context, boolean pushState) {}

    public void onEvent(Context context, Event event, Bundle extras) {}

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }
}
