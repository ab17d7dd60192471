/*
 * Turns the start and end address extras into map coordinates, requests driving routes for three
 * modes, and shows one route at a time. Geocoding runs as a chain: addressStrings is a queue
 * consumed from the front, and each result is appended to geocodeAddresses in the same order. Once
 * both addresses resolve, one listener receives all three drive results and stores each one in
 * routeResults under its row's view id. Row clicks read that map back to redraw the route. After
 * two routes are stored, a RouteNavigator is built for the navigation button.
 */
package com.cytalor.cargo.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.annotation.ColorInt
import app.ui.util.getColor
import app.ui.util.screenHeight
import app.core.cargo.R
import app.data.route.BaseRouteSearchListener
import app.ui.binder.CharSequenceClickListener
import app.ui.util.extraOf
import app.ui.showToast
import app.location.GeocodeHelper
import app.location.RouteNavigator
import app.core.common.map.location.overlay.RouteOverlay
import com.amap.api.maps.AMap
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.dialog.BottomListDialog
import kotlinx.android.synthetic.main.cargo_activity_check_cargo_route.*

class CheckCargoRouteActivity : BaseActivity() {
    private val layoutResId = R.layout.cargo_activity_check_cargo_route

    // The colours are resolved once, when the companion object is initialized, and are shared by
    // every instance rather than looked up per activity.
    companion object {
        @ColorInt
        private val colorGrayText = getColor(R.color.common_color_999999)

        @ColorInt
        private val colorOrangeHighlight = getColor(R.color.common_color_ff9624)

        @ColorInt
        private val colorDarkText = getColor(R.color.common_color_333333)
    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    private var geocodeSearch: GeocodeSearch? = null
    private var aMap: AMap? = null
    private var routeSearch: RouteSearch? = null
    private var naviLauncher: RouteNavigator? = null
    // Queue of address texts still to geocode, filled with start and then end; geocodeNextAddress
    // removes the head only after that address has resolved.
    private val addressStrings = ArrayList<String>()
    // Filled in queue order, so index 0 is always the start and index 1 the end; searchDriveRoutes
    // and the RouteNavigator rely on that order.
    private val geocodeAddresses = ArrayList<GeocodeAddress>()
    // Keyed by the layout id of the row that shows each mode, so a click handler can fetch its own
    // result; a key is missing until its mode succeeds.
    private val routeResults = SparseArray<DriveRouteResult>()
    // Counts drive callbacks of every outcome, so the error checks can tell when the last of the
    // three requests has answered.
    private var answeredModes = 0

    // Optional distance text from the extras; when it is non-empty it replaces the computed
    // distance, but only in the first row.
    private val mile: String by extraOf("MILE_DATA")

    private val start: String by extraOf("START_DATA")

    private val end: String by extraOf("END_DATA")

    override fun afterOnCreate(bundle: Bundle?) {
        setTitleText("查看路线")

        addressStrings.add(start)
        addressStrings.add(end)

        // The MapView gets onCreate before its map is read.
        mapView.onCreate(bundle)
        // The guard keeps an existing map and its UI settings from being set up again.
        if (aMap == null) {
            aMap = mapView.map
            aMap!!.uiSettings.apply {
                isCompassEnabled = true
                isZoomControlsEnabled = false

                setLogoBottomMargin(-50)
                setLogoLeftMargin(-50)
            }
        }

        routeSearch = RouteSearch(this)
        geocodeSearch = GeocodeSearch(this)

        // Unlike the other two rows, this one has no placeholder check; if its result has not
        // arrived, drawRoute returns early but the row is still highlighted.
        linearLayoutKm.setOnClickListener {
            resetKmColors()
            drawRoute(routeResults.get(R.id.linearLayoutKm))
            tvKm.setTextColor(colorOrangeHighlight)
            tvKmNumber.setTextColor(colorOrangeHighlight)
        }
        linearLayoutKm1.setOnClickListener {
            // 距离仍在获取中时不切换路线
            if (!tvKmNumber1.text.toString().contains("获取中")) {
                resetKmColors()
                drawRoute(routeResults.get(R.id.linearLayoutKm1))
                tvKm1.setTextColor(colorOrangeHighlight)
                tvKmNumber1.setTextColor(colorOrangeHighlight)
            }
        }
        // Same as the second row, but reads the third row's text and result.
        linearLayoutKm2.setOnClickListener {
            if (!tvKmNumber2.text.toString().contains("获取中")) {
                resetKmColors()
                drawRoute(routeResults.get(R.id.linearLayoutKm2))
                tvKm2.setTextColor(colorOrangeHighlight)
                tvKmNumber2.setTextColor(colorOrangeHighlight)
            }
        }

        // The button does nothing until at least two routes have been stored, because naviLauncher
        // is only created at that point.
        tvNavigation.setOnClickListener {
            if (naviLauncher == null) {
                return@setOnClickListener
            }
            val options = listOf<CharSequence>(
                "百度地图", "高德地图"
            )
            BottomListDialog.Builder(options, object : CharSequenceClickListener {
                override fun onClick(view: View, text: CharSequence, position: Int) {
                    // Each choice first checks that the matching app package is installed; if it
                    // is not, it shows a toast instead of navigating.
                    if (text == "百度地图") {
                        if (naviLauncher!!.isAppInstalled("com.baidu.BaiduMap")) {
                            naviLauncher?.navigate(1)
                        } else {
                            "您尚未安装百度地图app或app版本过低".showToast()
                        }
                    } else if (text == "高德地图") {
                        if (naviLauncher!!.isAppInstalled("com.autonavi.minimap")) {
                            naviLauncher?.navigate(2)
                        } else {
                            "您尚未安装高德地图app或app版本过低".showToast()
                        }
                    }
                }
            }).show(supportFragmentManager)
        }

        // The loading view stays up until a successful route calls showContentView or a failure
        // calls showErrorView.
        showLoadingView()
        geocodeNextAddress()
    }

    // The AMap MapView must receive each lifecycle call from its activity: onCreate in
    // afterOnCreate, and onPause, onResume, onSaveInstanceState and onDestroy here.
    override fun onDestroy() {
        super.onDestroy()
        aMap?.clear()
        mapView.onDestroy()
        container.removeAllViews()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    // Recursive chain: with [start, end], it geocodes start, moves it to geocodeAddresses,
    // recurses to geocode end, and on the now-empty queue starts the route search. An empty
    // address or a geocode failure ends the chain with the error view, and nothing is retried.
    private fun geocodeNextAddress() {
        if (addressStrings.isEmpty()) {
            searchDriveRoutes()
            return
        }
        if (TextUtils.isEmpty(addressStrings[0])) {
            "路线无法规划,地址为空".showToast()
            showErrorView()
            return
        }
        GeocodeHelper.geocode(geocodeSearch, addressStrings[0], object : GeocodeHelper.GeocodeListener {
            override fun onAddressFound(address: GeocodeAddress) {
                geocodeAddresses.add(address)
                addressStrings.removeAt(0)
                geocodeNextAddress()
            }

            override fun onGeocodeFailed(msg: String) {
                showErrorView()
                msg.showToast()
            }
        })
    }

    private fun searchDriveRoutes() {
        // Assumes both addresses were geocoded, which the chain in geocodeNextAddress guarantees
        // before calling this.
        val startPoint = geocodeAddresses[0].latLonPoint
        val endPoint = geocodeAddresses[1].latLonPoint
        val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
        // Copied into a local so the null check smart-casts the field for the calls below.
        val routeSearch = routeSearch
        if (routeSearch != null) {
            // 按三种驾车策略分别规划路线
            routeSearch.calculateDriveRouteAsyn(
                buildDriveQuery(fromAndTo, 0)
            )
            routeSearch.calculateDriveRouteAsyn(
                buildDriveQuery(fromAndTo, 20)
            )
            routeSearch.calculateDriveRouteAsyn(
                buildDriveQuery(fromAndTo, 6)
            )

            // One listener serves all three requests; the results are told apart by the mode
            // stored in each result's query.
            routeSearch.setRouteSearchListener(object : BaseRouteSearchListener() {
                @SuppressLint("SetTextI18n")
                override fun onDriveRouteSearched(result: DriveRouteResult?, code: Int) {
                    super.onDriveRouteSearched(result, code)
                    // Incremented before the checks so the third answer, whatever its outcome,
                    // sees the count 3.
                    answeredModes++
                    // 1000 is the AMap search success code. Any other code, or a result with no
                    // paths, leaves that mode without a route; the error view shows only when
                    // all three modes have answered without one.
                    if (code == 1000) {
                        if (result!!.paths.size > 0) {
                            showContentView()
                            val driveQuery = result.driveQuery
                            val mode = driveQuery.mode
                            val path = result.paths[0]
                            // The distance of the first path is truncated to whole units before
                            // formatting.
                            val distance = path.distance.toInt()
                            // Mode 0 fills and draws the first row; mode 20 fills the second row
                            // (linearLayoutKm1) and mode 6 the third (linearLayoutKm2). Only mode
                            // 0 draws on arrival.
                            when (mode) {
                                0 -> {
                                    drawRoute(result)
                                    routeResults.append(R.id.linearLayoutKm, result)
                                    // With the mile extra "35", the label becomes "约35公里"; with it
                                    // empty, the label uses the formatted path distance instead.
                                    tvKmNumber.text = "约" + if (!TextUtils.isEmpty(mile)) {
                                        mile + "公里"
                                    } else {
                                        GeocodeHelper.formatDistance(distance)
                                    }
                                }
                                6 -> {
                                    routeResults.append(R.id.linearLayoutKm2, result)
                                    tvKmNumber2.text = "约" + GeocodeHelper.formatDistance(distance)
                                }
                                20 -> {
                                    routeResults.append(R.id.linearLayoutKm1, result)
                                    tvKmNumber1.text = "约" + GeocodeHelper.formatDistance(distance)
                                }
                            }
                        } else {
                            if (routeResults.size() == 0 && answeredModes == 3) showErrorView()
                            "没有找到合适的路线".showToast()
                        }
                    } else {
                        if (routeResults.size() == 0 && answeredModes == 3) showErrorView()
                        "没有找到合适的路线".showToast()
                    }

                    // Checked after every callback, so a third success builds a new navigator with
                    // the same arguments in place of the earlier one.
                    if (routeResults.size() >= 2) {
                        // 至少获取到两条路线后才可导航
                        naviLauncher = RouteNavigator(
                            this@CheckCargoRouteActivity,
                            geocodeAddresses[0].latLonPoint,
                            geocodeAddresses[1].latLonPoint,
                            start,
                            end,
                        )
                    }
                }
            })
        }
    }

    // Only the mode varies between the three queries; the remaining query arguments are nulls and
    // an empty string.
    private fun buildDriveQuery(fromAndTo: RouteSearch.FromAndTo, mode: Int): RouteSearch.DriveRouteQuery {
        return RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "")
    }

    // Always shows the first path of the result. The map is cleared first so that only one route
    // is visible at a time. A mode whose result has not arrived (or failed) draws nothing.
    private fun drawRoute(result: DriveRouteResult?) {
        // A null result is a row whose mode has not stored a route, so the map and the current
        // drawing are left as they are.
        if (result == null) return
        aMap?.clear()
        // aMap must be set, which afterOnCreate does before any search or click can reach this.
        val overlay = RouteOverlay(this, aMap!!, result.paths[0], result.startPos, result.targetPos, null)
        overlay.setNodeIconVisible(false)
        overlay.setLineVisible(false)
        overlay.setWidth(30f)
        overlay.addToMap()
        overlay.zoomToSpan()

        overlay.setBottomPadding(screenHeight / 5)
    }

    // Puts all three rows back in the unselected colours, so the caller can highlight just the
    // chosen row afterwards.
    private fun resetKmColors() {
        tvKm.setTextColor(colorGrayText)
        tvKm1.setTextColor(colorGrayText)
        tvKm2.setTextColor(colorGrayText)
        tvKmNumber.setTextColor(colorDarkText)
        tvKmNumber1.setTextColor(colorDarkText)
        tvKmNumber2.setTextColor(colorDarkText)
    }
}
