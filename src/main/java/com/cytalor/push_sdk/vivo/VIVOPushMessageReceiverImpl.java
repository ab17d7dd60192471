/*
 * Subclasses the push SDK's client receiver, but both overrides only call the base implementation,
 * so messages and registration ids get the default handling.
 */
package com.cytalor.push_sdk.vivo;

import android.content.Context;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = " push vivo";
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        super.onTransmissionMessage(context, msg);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
    }
}
