package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi's push SDK receiver base: MiPushClient broadcasts each result or message to
 * the app's subclass (declared in the manifest for {@link #ACTION}), and onReceive calls the
 * matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String KIND = "kind";
    static final String MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        if ("register".equals(kind)) {
            CommandMessage message = (CommandMessage) intent.getSerializableExtra(MESSAGE);
            onReceiveRegisterResult(context, message);
            onCommandResult(context, message);
        } else if ("command".equals(kind)) {
            onCommandResult(context, (CommandMessage) intent.getSerializableExtra(MESSAGE));
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, (PushMessage) intent.getSerializableExtra(MESSAGE));
        } else if ("clicked".equals(kind)) {
            onNotificationMessageClicked(context, (PushMessage) intent.getSerializableExtra(MESSAGE));
        } else if ("pass-through".equals(kind)) {
            onReceivePassThroughMessage(context, (PushMessage) intent.getSerializableExtra(MESSAGE));
        } else if ("permissions".equals(kind)) {
            onRequirePermissions(context, intent.getStringArrayExtra(MESSAGE));
        }
    }

    public void onNotificationMessageClicked(Context context, PushMessage message) {}

    public void onNotificationMessageArrived(Context context, PushMessage message) {}

    public void onReceivePassThroughMessage(Context context, PushMessage message) {}

    public void onCommandResult(Context context, CommandMessage message) {}

    public void onReceiveRegisterResult(Context context, CommandMessage message) {}

    public void onRequirePermissions(Context context, String[] permissions) {}
}
