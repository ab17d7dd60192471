// Stand-in for the AMap SDK (trace): moves its map's camera to show a trip's points.
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class TraceOverlay {
    private final AMap map;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    /**
     * Centres the camera on the points' bounding box, zoomed so that the box fits a tile-wide
     * view (360° / 2^zoom ≥ its larger side, between levels 3 and 19). No points: the camera stays.
     */
    public void setProperCamera(List<LatLng> points) {
        if (map == null || points == null || points.isEmpty()) return;
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        double span = Math.max(north - south, east - west);
        // A larger side of 0.5° gives log2(720) ≈ 9.49, so level 9; a single point gives 19.
        double zoom = span <= 0 ? 19 : Math.floor(Math.log(360 / span) / Math.log(2));
        LatLng centre = new LatLng((south + north) / 2, (west + east) / 2);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, (float) Math.max(3, Math.min(19, zoom))));
    }
}
