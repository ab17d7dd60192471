/*
 * Receives callbacks from the push SDK's base receiver and turns each one into an Intent handed to
 * every registered IntentListener, not sent as a system broadcast. Token callbacks also persist
 * the token through PushTokenStore, and notification events cancel the shown notification by its
 * id. All listener access goes through the shared static LOCK, so addListener and dispatchIntent
 * never interleave.
 */
package com.cytalor.push_sdk.huawei;

import app.push.util.PushTokenStore;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = HuaWeiPushReceiver.class.getSimpleName()+"ACME推送";
    /**
     * Static and process-wide, and nothing in this class removes entries, so each addListener
     * call, duplicates included, adds one more receiver of every later dispatch.
     */
    public static List<IntentListener> listeners = new ArrayList<>();
    public static void addListener(IntentListener listener) {
        synchronized (LOCK) {
            listeners.add(listener);
        }
    }

    public interface IntentListener {
        void onIntent(Context context,Intent intent);
    }
    public static final Object LOCK = new Object();
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        PushTokenStore.saveHuaWeiToken(context, token);
        // Two intents go out in this order: first the token itself under action.updateToken, then
        // a readable log line with belongId under action.updateUI.
        Intent intent = new Intent();
        intent.setAction("action.updateToken");
        intent.putExtra("action.updateToken", token);
        dispatchIntent(context, intent);

        Intent intent1 = new Intent();
        intent1.setAction("action.updateUI");
        intent1.putExtra("log", "belongId is:" + belongId + " Token is:" + token);
        dispatchIntent(context, intent1);
    }

    @Override
    public void onToken(Context context, String token) {
        // This calls the base class's three-argument version, not this class's override, so no
        // intents are dispatched on this path and only the token is saved.
        super.onToken(context, token, null);
        PushTokenStore.saveHuaWeiToken(context, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        intent.putExtra("log", "The Push connection status is:" + pushState);
        dispatchIntent(context, intent);
    }
    /**
     * Runs each non-null listener synchronously on the calling thread in registration order while
     * holding LOCK; with no listeners the intent is simply dropped.
     */
    public static void dispatchIntent(Context context, Intent intent) {
        synchronized (LOCK) {
            for (IntentListener listener : listeners) {
                if (null != listener) {
                    listener.onIntent(context, intent);
                }
            }
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        int notifyId = 0;
        // Opened and button-click events both cancel the notification whose id arrives in extras.
        // An id of 0 means absent, so nothing is cancelled, and other events leave notifyId at 0
        // in the log.
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        } else if (Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        intent.putExtra("log", "Received event,notifyId:" + notifyId + " msg:"
                + extras.getString("pushMsg"));
        dispatchIntent(context, intent);
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            Intent intent2 = new Intent();
            intent2.setAction("action.updateUI");
            intent2.putExtra("log", "接收带有该消息的push pass消息:" + content);
            dispatchIntent(context, intent2);
        } catch (Exception e) {
            Intent intent2 = new Intent();
            intent2.setAction("action.updateUI");
            intent2.putExtra("log", "接收push pass消息，异常:" + e.getMessage());
            dispatchIntent(context, intent2);
        }
        // Returns false after logging either the payload decoded as UTF-8 or the decoding error.
        return false;
    }

}
