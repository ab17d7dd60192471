// Stand-in for the AMap SDK (map renderer): one change to the camera (a new centre and/or zoom).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this change: what it names replaced, the rest kept. */
    CameraPosition applyTo(CameraPosition position) {
        return new CameraPosition(target != null ? target : position.target, zoom != null ? zoom : position.zoom);
    }
}
