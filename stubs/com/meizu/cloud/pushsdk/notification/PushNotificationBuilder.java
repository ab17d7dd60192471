package com.meizu.cloud.pushsdk.notification;

/** Stand-in for Meizu push's notification builder: the status bar icon the app picks. */
public class PushNotificationBuilder {
    private int statusbarIcon;

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }

    public int getmStatusbarIcon() {
        return statusbarIcon;
    }
}
