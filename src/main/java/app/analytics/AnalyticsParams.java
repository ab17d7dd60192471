/*
 * Process-wide store of identity, device and session values for analytics, held entirely in static
 * fields with plain getters and setters. AnalyticsService fills it on its worker thread: app and
 * device data come from the init steps, and user and order data come from the session step.
 * TraceRequest and TrackEvent read it when an upload is built. Every field is static, so a value
 * stays until the process ends or a setter overwrites it, and nothing synchronizes reads and
 * writes across threads.
 */
package app.analytics;

public abstract class AnalyticsParams {
    /**
     * Set by startService only after it has checked that both ids are non-empty.
     */
    public static String appId;
    public static String subAppId;

    /**
     * Defaults to an empty string; setDeviceIdentity replaces an empty Android ID with a zero
     * placeholder before storing it.
     */
    public static String androidId = "";
    public static String wbaDeviceId;

    public static String model;
    public static String timeZone;
    public static String resolution;
    public static String density;
    public static String locale;
    public static String carrier;

    /**
     * Default used until setDeviceIdentity runs; that method stores its own zero placeholder when
     * no accepted device id is found.
     */
    public static String deviceId = "000000000000000";
    public static String osVersion;
    public static String sdkVersion;
    public static String packageName;
    public static String appName;

    public static String userId;
    /**
     * Built by setSessionParams as the facelight app id followed by the order number.
     */
    public static String appOrderId;

    /**
     * Set to an empty string by setSessionParams during service init.
     */
    public static String extraInfo;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AnalyticsParams.appId = appId;
    }

    public static String getSubAppId() {
        return subAppId;
    }

    public static void setSubAppId(String subAppId) {
        AnalyticsParams.subAppId = subAppId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        AnalyticsParams.packageName = packageName;
    }

    public static void setAppVersion(String appVersion) {
        // Not retained.
    }

    public static void setOsName(String osName) {
        // Not retained.
    }

    public static void setAndroidId(String androidId) {
        AnalyticsParams.androidId = androidId;
    }

    public static void setWbaDeviceId(String wbaDeviceId) {
        AnalyticsParams.wbaDeviceId = wbaDeviceId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getWbaDeviceId() {
        return wbaDeviceId;
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        AnalyticsParams.model = model;
    }

    public static String getAppOrderId() {
        return appOrderId;
    }

    public static void setAppOrderId(String appOrderId) {
        AnalyticsParams.appOrderId = appOrderId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        AnalyticsParams.userId = userId;
    }

    public static void setTimeZone(String timeZone) {
        AnalyticsParams.timeZone = timeZone;
    }

    public static String getTimeZone() {
        return timeZone;
    }

    public static String getResolution() {
        return resolution;
    }

    public static void setResolution(String resolution) {
        AnalyticsParams.resolution = resolution;
    }

    public static String getDensity() {
        return density;
    }

    public static void setDensity(String density) {
        AnalyticsParams.density = density;
    }

    public static String getLocale() {
        return locale;
    }

    public static void setLocale(String locale) {
        AnalyticsParams.locale = locale;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static void setCarrier(String carrier) {
        AnalyticsParams.carrier = carrier;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AnalyticsParams.deviceId = deviceId;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static void setOsVersion(String osVersion) {
        AnalyticsParams.osVersion = osVersion;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkVersion(String sdkVersion) {
        AnalyticsParams.sdkVersion = sdkVersion;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AnalyticsParams.appName = appName;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static void setExtraInfo(String extraInfo) {
        AnalyticsParams.extraInfo = extraInfo;
    }

}
