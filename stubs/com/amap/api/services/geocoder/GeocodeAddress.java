// Stand-in for the AMap SDK (search services): one geocoded place, its regions, its point and its whole address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final LatLonPoint latLonPoint;
    private final String formatAddress;

    GeocodeAddress(String province, String city, String district, LatLonPoint latLonPoint, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.latLonPoint = latLonPoint;
        this.formatAddress = formatAddress;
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

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
