/*
 * Gives each of the four AMap route search callbacks an empty body. A subclass then overrides only
 * the route kinds it searches for, such as driving, and results of the other kinds are ignored.
 */
package app.data.route

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

abstract class BaseRouteSearchListener : RouteSearch.OnRouteSearchListener {
    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) {}
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {}
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {}
    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {}
}
