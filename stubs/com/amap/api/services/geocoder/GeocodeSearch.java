// Stand-in for the AMap SDK (search services): geocodes place names from the stand-in server's seed regions.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with the seed region the name means (see SeedRegions.find), or
     * with an empty list when it names none, as the SDK does for a name it can't place.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        SeedRegions.Region region = SeedRegions.find(query.getLocationName());
        if (region != null) {
            addresses.add(new GeocodeAddress(region.nameAt(0), region.nameAt(1), region.nameAt(2),
                    new LatLonPoint(region.lat, region.lng), region.fullName()));
        }
        GeocodeResult result = new GeocodeResult(query, addresses);
        handler.post(() -> {
            if (listener != null) listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
