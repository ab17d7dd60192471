/*
 * Puts a route on an AMap map and moves the camera onto it. The point list always runs start, then
 * the pass-by points in order, then the target. addToMap draws markers and one polyline over that
 * list, and zoomToSpan fits the camera to the same list. The setters only change fields that those
 * two calls read, so they must run first to take effect.
 */
package app.core.common.map.location.overlay

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max

/**
 * Draws one drive path on the map: a start and an end marker and the line between them, through
 * the pass-by points when given. The path's own steps are not drawn point by point (the map SDK
 * stand-in's DrivePath carries only distance and duration), so the line runs from the start
 * over the pass-by points to the target.
 */
class RouteOverlay(
    private val context: Context,
    private val aMap: AMap,
    @Suppress("unused") private val path: DrivePath,
    private val startPoint: LatLonPoint,
    private val targetPoint: LatLonPoint,
    private val throughPoints: List<LatLonPoint>?
) {
    private var nodeIconVisible = true
    private var lineVisible = true
    private var width = 18f
    private var bottomPadding = 0

    /** Markers on the pass-by points. */
    fun setNodeIconVisible(visible: Boolean) {
        nodeIconVisible = visible
    }

    /** The traffic-coloured line; false draws the route as one plain line. */
    fun setLineVisible(visible: Boolean) {
        lineVisible = visible
    }

    fun setWidth(width: Float) {
        this.width = width
    }

    /** Pixels kept free under the route by the next zoomToSpan (for a panel over the map). */
    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
    }

    /**
     * Nothing is removed first, so a second call adds a second set of markers and another line.
     * Pass-by markers depend on nodeIconVisible, but the line runs through those points either
     * way.
     */
    fun addToMap() {
        aMap.addMarker(MarkerOptions().position(startPoint.toLatLng()).title("起点"))
        if (nodeIconVisible) {
            throughPoints?.forEach {
                aMap.addMarker(MarkerOptions().position(it.toLatLng()).title("途经点"))
            }
        }
        aMap.addMarker(MarkerOptions().position(targetPoint.toLatLng()).title("终点"))
        aMap.addPolyline(PolylineOptions().addAll(linePoints()).width(width))
    }

    /**
     * Centres the camera on the route and zooms so that all of it fits: each zoom level halves
     * the span, level 3 shows about 5000 km across. The bottom padding moves the centre down by
     * its share of the screen height.
     */
    fun zoomToSpan() {
        val points = linePoints()
        val south = points.minOf { it.latitude }
        val north = points.maxOf { it.latitude }
        val west = points.minOf { it.longitude }
        val east = points.maxOf { it.longitude }
        // The list always holds start and target, so minOf and maxOf never see an empty list. A
        // route that is a single point gets a span of 0.001 and zooms to the upper limit.
        val spanDegrees = max(max(north - south, east - west), 0.001)
        // The zoom is 3 + log2(45 / span), kept between 3 and 17. A span of 0.5 degrees gives 3 +
        // log2(90), about 9.5; 45 degrees or more gives 3.
        val zoom = (3 + ln(45.0 / spanDegrees) / ln(2.0)).coerceIn(3.0, 17.0).toFloat()
        // At least 1, so the division below can never be by zero.
        val screen = context.resources.displayMetrics.heightPixels.coerceAtLeast(1)
        // The latitude span times the padding's share of the screen height. For example, a 0.2°
        // route with 500 px of padding on a 2000 px screen shifts the centre 0.05° south.
        val shift = abs(north - south) * bottomPadding / screen
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng((south + north) / 2 - shift, (west + east) / 2), zoom))
    }

    private fun linePoints(): List<LatLng> {
        val points = ArrayList<LatLng>()
        points.add(startPoint.toLatLng())
        throughPoints?.forEach { points.add(it.toLatLng()) }
        points.add(targetPoint.toLatLng())
        return points
    }

    private fun LatLonPoint.toLatLng() = LatLng(latitude, longitude)
}
