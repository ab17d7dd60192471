// Stand-in for the AMap SDK (trace): one recorded point of a trip.
package com.amap.api.trace;

/**
 * A bare holder of latitude, longitude, speed, bearing and time, each zero until its setter is
 * called.
 */
public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /** Milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
