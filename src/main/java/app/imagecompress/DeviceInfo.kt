package app.imagecompress

import android.content.Context
import android.os.Build
import app.analytics.DeviceInfo as DeviceDetails

/** The device identity that requests carry ("imei" header, "device"/"device_info" params). */
object DeviceInfo {
    /** The phone's IMEI where it may be read, else its Android id, so a header never goes out empty. */
    @JvmStatic
    fun getIMEI(context: Context): String =
        DeviceDetails.getDeviceId2(context) ?: DeviceDetails.getAndroidId(context)

    /** System, model and app version, e.g. "Android 15; Google Pixel; 2.5.7". */
    @JvmStatic
    fun deviceInfo(appVersion: String): String =
        "Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}; $appVersion"
}
