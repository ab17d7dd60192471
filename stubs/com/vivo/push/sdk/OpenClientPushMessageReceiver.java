package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in for Vivo push's receiver base (a service that can't be had here): a registration id or
 * a pass-through message arrives as a broadcast (declared in the manifest) and onReceive calls the
 * matching callback.
 */
public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if (intent.hasExtra("content")) {
            onTransmissionMessage(context, new UnvarnishedMessage(intent.getStringExtra("content")));
        }
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {}

    public void onReceiveRegId(Context context, String regId) {}
}
