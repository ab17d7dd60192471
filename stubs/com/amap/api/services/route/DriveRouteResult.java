// Stand-in for the AMap SDK (search services): the drive routes found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Holds only the query, paths and start and end points handed to its constructor; no route is
 * searched here.
 */
public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery driveQuery;
    private final List<DrivePath> paths;
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    DriveRouteResult(RouteSearch.DriveRouteQuery driveQuery, List<DrivePath> paths, LatLonPoint startPos,
                     LatLonPoint targetPos) {
        this.driveQuery = driveQuery;
        this.paths = paths;
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return driveQuery;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
