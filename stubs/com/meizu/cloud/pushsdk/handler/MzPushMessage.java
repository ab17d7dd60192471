package com.meizu.cloud.pushsdk.handler;

/** Stand-in for a Meizu push notification: the app's own content sent with it. */
public class MzPushMessage {
    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
