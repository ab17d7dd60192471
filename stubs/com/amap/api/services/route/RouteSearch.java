// Stand-in for the AMap SDK (search services): answers a drive route as the straight line between its two points, driven at 60 km/h.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** A drive route request; the stand-in keeps the mode and ignores pass-by points and areas to avoid. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private static final double METRES_PER_SECOND = 60_000.0 / 3600;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {}

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread (to the listener set by then) with one path: the straight-line
     * distance and the time at 60 km/h; without both points, no result and code 1901.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query.getFromAndTo();
        LatLonPoint from = fromAndTo == null ? null : fromAndTo.getFrom();
        LatLonPoint to = fromAndTo == null ? null : fromAndTo.getTo();
        DriveRouteResult result = null;
        int code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        if (from != null && to != null) {
            float distance = CoordinateConverter.calculateLineDistance(
                    new DPoint(from.getLatitude(), from.getLongitude()), new DPoint(to.getLatitude(), to.getLongitude()));
            // AMap's service returns a road route; here 10 000 m takes round(10000 / 16.67) = 600
            // s.
            DrivePath path = new DrivePath(distance, Math.round(distance / METRES_PER_SECOND));
            result = new DriveRouteResult(query, Collections.singletonList(path), from, to);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        DriveRouteResult answer = result;
        int rCode = code;
        handler.post(() -> {
            if (listener != null) listener.onDriveRouteSearched(answer, rCode);
        });
    }
}
