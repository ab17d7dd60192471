/*
 * Global analytics on/off flag, off by default. AnalyticsService checks it at each entry point and
 * clears it when startup fails, and turning it off logs a warning.
 */
package app.analytics;

import com.webank.normal.tools.WLogger;

public class AnalyticsSwitch {
    public static final String TAG = "O00000o";
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AnalyticsSwitch.enabled = enabled;
        if (!enabled) {
            WLogger.w(
                    TAG,
                    "!!!!!!WBAnalyticsService has been disabled!!!!!!");
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
