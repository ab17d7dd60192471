// Stand-in for the AMap SDK (search services): one drive route, its length and driving time.
package com.amap.api.services.route;

/**
 * Only length and time; AMap's DrivePath also gives the route's steps.
 */
public class DrivePath {
    private final float distance;
    private final long duration;

    DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
