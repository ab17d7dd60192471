/*
 * Static helpers that read device and app facts from Android system services for AnalyticsService,
 * plus an event-size measure. Permission-gated lookups check the grant first through hasPermission
 * and return null when it is denied. App version and display metrics are cached in static fields
 * after the first successful read, so later changes are not seen.
 */
package app.analytics;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.webank.normal.tools.WLogger;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    public static final String TAG = "O0000Oo0";

    /**
     * Cache for getAppVersion; an empty value means the version has not been read yet.
     */
    public static String appVersion = "";
    public static DisplayMetrics displayMetrics;

    /**
     * Short standard-time name of the default zone; daylight is passed as false, so summer time is
     * not reflected.
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static String getTopPackageName(Context context) {
        String packageName = null;
        String errorMsg;
        // Only the first running task is read; an empty task list throws, which the init runnable
        // in AnalyticsService catches.
        if (hasPermission(context, Manifest.permission.GET_TASKS)) {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            packageName = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            errorMsg = "Could not get permission of " + Manifest.permission.GET_TASKS;
            WLogger.e(TAG, errorMsg);
        }
        return packageName;
    }

    /**
     * Any failure from the package manager is logged and treated as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean flag = false;
        try {
            if (PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                    .checkPermission(permission, context.getPackageName())) {
                flag = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * 61440 characters, compared against summed string lengths rather than bytes.
     */
    private static final int EVENT_LIMIT = 60 * 1024;

    /**
     * Example: id "a", name "bb" and properties whose toString is "{k=v}" give 1+2+5 = 8, far
     * under the limit.
     */
    public static boolean isOverLimit(Object... params) {
        int totalLen = measureLength(params);
        return totalLen > EVENT_LIMIT;
    }

    /**
     * Null arguments, or a null array, count as zero; every other argument adds the length of its
     * toString.
     */
    public static int measureLength(Object... params) {
        int totalLen = 0;
        if (params != null) {
            for (Object tmp : params) {
                if (null != tmp) {
                    totalLen += tmp.toString().length();
                }
            }
        }
        return totalLen;
    }

    public static String getAppVersion(Context context) {
        // A cached non-empty version is reused without another package manager call.
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        try {
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null versionName leaves the cache null, so this call returns an empty string and
            // the next call queries again.
            if (appVersion == null) {
                return "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, e.getMessage());
        }
        return appVersion;
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Example: language "en" and country "US" give "en_US"; a locale without a country gives
        // "en_".
        return language + "_" + country;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled once from the default display; later rotation or resolution changes are not
        // reflected.
        if (null == displayMetrics) {
            displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null from settings is mapped to an empty string, so callers can compare with equals.
        if (null == androidId) {
            return "";
        } else {
            return androidId;
        }
    }

    /**
     * Returns the telephony device id, or null when the permission is missing, the id is null or
     * the lookup throws.
     */
    public static String getDeviceId2(Context context) {
        try {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                if (deviceId != null)
                    return deviceId;
            } else {
                String reason = "Could not get permission of " + Manifest.permission.READ_PHONE_STATE;
                WLogger.e(TAG, reason);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WLogger.e(TAG, "get device id error:" + e.getMessage());
        }
        return null;
    }

}
