// Stand-in for the AMap SDK (map renderer): where the camera looks and at what zoom level.
package com.amap.api.maps.model;

/**
 * Unlike AMap's CameraPosition, this one has no tilt or bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
