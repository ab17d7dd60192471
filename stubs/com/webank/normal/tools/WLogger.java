package com.webank.normal.tools;

import android.util.Log;

/** Stand-in for the face SDK's logger (com.webank.normal.tools): writes to the Android log. */
public final class WLogger {
    private WLogger() {}

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void i(String msg) { Log.i("WLogger", String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
