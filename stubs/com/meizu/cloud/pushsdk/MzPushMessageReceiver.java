package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for Meizu push's receiver base: the push id and notification clicks arrive as broadcasts
 * (declared in the manifest) and onReceive calls the matching callback.
 */
public class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER.equals(intent.getAction())) {
            String pushId = intent.getStringExtra("pushId");
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            MzPushMessage message = new MzPushMessage(intent.getStringExtra("selfDefineContent"));
            // The builder is dropped after this call, so an icon set on it shows nowhere here,
            // unlike Flyme push, which uses it for the notification.
            onUpdateNotificationBuilder(new PushNotificationBuilder());
            onNotificationArrived(context, message);
            if (intent.getBooleanExtra("clicked", false)) onNotificationClicked(context, message);
        }
    }

    public void onRegister(Context context, String pushid) {}

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {}

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {}

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {}

    /**
     * Never called here: this stub broadcasts no pass-through messages, which Flyme push hands to
     * onMessage.
     */
    public void onMessage(Context context, String s) {}

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {}

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {}

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {}

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {}

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {}

    public void onUnRegister(Context context, boolean b) {}

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {}
}
