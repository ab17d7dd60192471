// Stand-in for the e-sign SDK's device helper (esign.sdk.common.util): the Android id.
package esign.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
