// Stand-in for the AMap SDK (map renderer): a line on the map, as its options described it.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public PolylineOptions getOptions() {
        return options;
    }
}
