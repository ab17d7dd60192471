/*
 * Static pass-through entry points: both methods forward their arguments unchanged to
 * AnalyticsService and return its result, so callers need no direct reference to the service.
 */
package app.analytics;

import android.content.Context;

import java.util.Properties;

public class AnalyticsDelegate {
    public static void trackKvEvent(Context context, String eventId, String eventName, Properties eventAtt) {
        AnalyticsService.trackKvEvent(context, eventId, eventName, eventAtt);
    }

    public static boolean startService(Context context, String appId, String subAppId) {
        return AnalyticsService.startService(context, appId, subAppId);
    }
}
