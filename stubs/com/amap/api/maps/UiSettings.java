// Stand-in for the AMap SDK (map renderer): the map's controls and logo placement, kept as set.
package com.amap.api.maps;

/**
 * Setters only store values for the getters to return, whereas the SDK's setters change the
 * controls and logo shown on the map.
 */
public final class UiSettings {
    private boolean compassEnabled;
    private boolean zoomControlsEnabled = true;
    private int logoBottomMargin;
    private int logoLeftMargin;

    UiSettings() {}

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public int getLogoBottomMargin() {
        return logoBottomMargin;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public int getLogoLeftMargin() {
        return logoLeftMargin;
    }

    public void setLogoLeftMargin(int margin) {
        logoLeftMargin = margin;
    }
}
