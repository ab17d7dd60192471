package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobile Statistics SDK's StatService: the app only starts it; nothing is
 * counted or sent.
 */
public final class StatService {
    private StatService() {
    }

    public static void start(Context context) {
    }
}
