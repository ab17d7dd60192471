package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent's X5 browser engine (a renderer that downloads its core from outside): there
 * is no X5 core here, so pages use the system WebView, and init reports that at once.
 */
public final class QbSdk {
    private QbSdk() {}

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
