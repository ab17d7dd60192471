// Stand-in for the AMap SDK (map renderer): a marker or line image, as a bitmap or a resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, or null for one given by resource id. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id, or 0 for one given as a bitmap or view. */
    public int getResourceId() {
        return resourceId;
    }
}
