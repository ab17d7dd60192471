// Stand-in for the AMap SDK (location): one location result, a fix with its address or an error code.
package com.amap.api.location;

/**
 * Unlike the SDK's class, which extends android.location.Location, this one stands alone, so
 * Location methods such as getAccuracy or distanceTo are absent.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String address;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String province, String city, String district,
                 String address, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The stand-in knows regions only, so the street is empty. */
    public String getStreet() {
        return "";
    }

    /** The stand-in knows no points of interest, so this is empty. */
    public String getPoiName() {
        return "";
    }

    public String getAddress() {
        return address;
    }

    /** 0 for a fix; otherwise why there is none. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
