/*
 * Handles callbacks from the push SDK's message receiver. It stores the push id on registration,
 * sets the status-bar icon for built notifications, and on a notification click launches an
 * activity described by the message's self-defined content. The status callbacks are empty, and
 * the arrived and deleted callbacks only defer to the base class.
 */
package com.cytalor.push_sdk.meizu;

import push.channel.DrawableIds;
import app.push.util.PushTokenStore;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.net.URISyntaxException;

public class MeiZuPushMessageReceiver  extends MzPushMessageReceiver {
    public static final String TAG = MeiZuPushMessageReceiver.class.getSimpleName()+"ACME推送";
    @Deprecated
    @Override
    public void onRegister(Context context, String pushid) {
        // Only stores the id through PushTokenStore; no intent or listener is involved.
        PushTokenStore.saveMeiZuToken(context, pushid);
    }


    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Base handling runs first, then the message's custom content is checked for a launch
        // target.
        super.onNotificationClicked(context, mzPushMessage);
        setIntentUrl(context,mzPushMessage);
    }


    @Override
    public void onMessage(Context context, String s) {

    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder){
        // Every notification the SDK builds gets the app logo from DrawableIds as its status-bar
        // icon.
        builder.setmStatusbarIcon(DrawableIds.icon_app_logo);
    }

    // Opens the intent URI carried in the message's self-defined content
    public final void setIntentUrl(Context context,MzPushMessage mzPushMessage) {
        String sSchemaData = null;
        sSchemaData= mzPushMessage.getSelfDefineContentString();
        Log.e(TAG, "setIntentUrl");
        // indexOf(...)==0 is a prefix test: only content that begins exactly with the scheme
        // prefix is launched, and the same text later in the string does not count.
        if(sSchemaData.indexOf("acmepush:")==0) {
            try {
                Intent intent = Intent.parseUri(sSchemaData, 0);
                // Clearing the component and selector leaves resolution to the action and data in
                // the URI, and the mask strips every read, write, persistable and prefix URI-grant
                // flag the parsed string may have set.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Starting an activity from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }

}
