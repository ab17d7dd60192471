package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for a Meizu push status report (the app's receiver ignores it). */
public class PushSwitchStatus {
}
