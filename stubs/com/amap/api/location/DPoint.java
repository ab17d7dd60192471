// Stand-in for the AMap SDK (location): a latitude/longitude pair.
package com.amap.api.location;

public final class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
