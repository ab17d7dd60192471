// Stand-in for the AMap SDK (map renderer): a marker on the map, as its options described it.
package com.amap.api.maps.model;

/**
 * Fixed once made: no setters or remove here, unlike AMap's Marker.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
