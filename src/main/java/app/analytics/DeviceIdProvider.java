/*
 * Checks ids a phone reports, and keeps a random per-install id in private preferences, creating
 * it on the first request.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device ids for analytics: whether a phone id is usable, and the analytics' own id, made once per
 * install and kept in preferences.
 */
public class DeviceIdProvider {

    /**
     * An id is usable when it is not empty and not only zeros ("000000000000000" is what phones
     * without an id report).
     */
    public static boolean isValid(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && !deviceId.trim().matches("0+");
    }

    /**
     * Synchronized, so two threads asking at once cannot each create and store a different id.
     */
    public static synchronized String getWbaDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wba_device", Context.MODE_PRIVATE);
        String id = sp.getString("wba_device_id", null);
        if (TextUtils.isEmpty(id)) {
            // A UUID without its dashes is 32 hex characters. apply writes in the background, but
            // later reads in this process already see the new value.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("wba_device_id", id).apply();
        }
        return id;
    }
}
