// Stand-in for the AMap SDK (search services): suggests the stand-in server's seed regions whose names contain the keyword.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.SeedRegions;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with code 1000 and the matching regions, those in the query's city
     * first; with the city limit on, only those in the city. The tip's district names the regions
     * above it, its address is empty.
     */
    public void requestInputtipsAsyn() {
        String city = query.getCity() == null ? "" : query.getCity();
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (SeedRegions.Region r : SeedRegions.containing(query.getKeyword())) {
            String above = r.parent == null ? "" : r.parent.fullName();
            Tip tip = new Tip(r.name, above, "", new LatLonPoint(r.lat, r.lng));
            if (!city.isEmpty() && r.fullName().contains(city)) inCity.add(tip);
            else if (!query.getCityLimit() || city.isEmpty()) elsewhere.add(tip);
        }
        inCity.addAll(elsewhere);
        handler.post(() -> {
            if (listener != null) listener.onGetInputtips(inCity, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
