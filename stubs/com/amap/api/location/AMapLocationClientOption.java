// Stand-in for the AMap SDK (location): how the client locates; the stand-in acts on onceLocation, interval and needAddress.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving }

    public enum AMapLocationProtocol { HTTPS }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTPS;

    /**
     * Battery_Saving is the default and the only mode here, while the SDK defaults to
     * Hight_Accuracy; the stub client never reads the mode.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    /** Milliseconds between results when not locating once. */
    public long getInterval() {
        return interval;
    }

    /**
     * Any value is kept here, while the SDK raises intervals under 1000 ms to 1000; an interval of
     * 0 makes the stub client post a new result on every pass of the main loop.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Whether results carry province, city, district and address. */
    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** One result per startLocation, instead of one every interval. */
    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public void setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }
}
