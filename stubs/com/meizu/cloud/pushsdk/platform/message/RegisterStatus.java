package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu push's registration report: the push id handed out. */
public class RegisterStatus {
    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
