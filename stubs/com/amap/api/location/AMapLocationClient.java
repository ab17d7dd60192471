// Stand-in for the AMap SDK (location): there is no device here, so it reports the location a test set with setStandInDeviceLocation, else "no location".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.SeedRegions;

public class AMapLocationClient {
    /** The SDK's code for a failed network fix (no SIM, mobile data or Wi-Fi to locate by). */
    static final int NO_LOCATION_ERROR_CODE = 13;

    private static DPoint deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {}

    /** The stand-in's hook for tests: where the device is from now on. */
    public static synchronized void setStandInDeviceLocation(double latitude, double longitude) {
        deviceLocation = new DPoint(latitude, longitude);
    }

    /** The stand-in's hook for tests: the device has no location again. */
    public static synchronized void clearStandInDeviceLocation() {
        deviceLocation = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports on the main thread: once, or every interval until stopLocation when not locating once. */
    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locate() {
        if (!started) return;
        if (option.isOnceLocation()) started = false;
        else handler.postDelayed(locate, option.getInterval());
        if (listener != null) listener.onLocationChanged(currentLocation());
    }

    /** The device's fix, its address from the nearest seed district when asked for; or the error. */
    private AMapLocation currentLocation() {
        DPoint point;
        synchronized (AMapLocationClient.class) {
            point = deviceLocation;
        }
        if (point == null) {
            return new AMapLocation(0, 0, "", "", "", "", NO_LOCATION_ERROR_CODE,
                    "网络定位失败，请检查设备是否插入sim卡，是否开启移动网络或开启了wifi模块");
        }
        SeedRegions.Region region = option.isNeedAddress()
                ? SeedRegions.nearest(point.getLatitude(), point.getLongitude()) : null;
        if (region == null) {
            return new AMapLocation(point.getLatitude(), point.getLongitude(), "", "", "", "", 0, "success");
        }
        return new AMapLocation(point.getLatitude(), point.getLongitude(), region.nameAt(0), region.nameAt(1),
                region.nameAt(2), region.fullName(), 0, "success");
    }
}
