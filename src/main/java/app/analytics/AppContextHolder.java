/*
 * Keeps one Context in a public static field; getContext returns the last one set, and null before
 * setContext runs.
 */
package app.analytics;

import android.content.Context;

/**
 * The context events are built with; null until the service has started.
 */
public class AppContextHolder {
    public static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
