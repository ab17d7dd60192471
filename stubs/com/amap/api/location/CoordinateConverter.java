// Stand-in for the AMap SDK (location): straight-line distances on the earth's surface.
package com.amap.api.location;

public final class CoordinateConverter {
    private static final double EARTH_RADIUS_METRES = 6371000.0;

    private CoordinateConverter() {}

    /** Great-circle distance in metres between two points (haversine formula). */
    public static float calculateLineDistance(DPoint from, DPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
