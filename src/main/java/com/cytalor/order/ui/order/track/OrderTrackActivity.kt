/*
 * Shows a delivery order's tracking screen: the driver's photo, name and plate, and the vehicle's
 * route drawn on an AMap map. Three location-channel checkboxes each trigger loadTrack, which
 * passes their states as 1/0 flags to OrderTrackViewModel and observes the reply. A successful
 * reply is thinned by buildTraceLocations, range-checked by buildRoutePoints, and drawn as one
 * textured polyline with the camera fitted to it. The map and TraceOverlay are created once in
 * afterOnCreate, and the MapView lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.cytalor.order.ui.order.track

import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.dpToPx
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.extraOf
import app.imageengine.glide.loadNetworkImage
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.trace.TraceLocation
import com.amap.api.trace.TraceOverlay
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.OrderTrack
import com.cytalor.order.vm.OrderTrackViewModel

class OrderTrackActivity : BaseActivity() {
    override val contentViewResId = LayoutIds.order_activity_order_track

    private val viewModel: OrderTrackViewModel by activityViewModelDelegate(OrderTrackViewModel::class)

    /**
     * Order number, waybill number and status come from the launching intent; waybillSn keys the
     * track query, and all three are forwarded when ending the order.
     */
    private val orderSn: String by extraOf("order_sn")
    private val waybillSn: String by extraOf("waybill_sn")
    private val orderStatus: String by extraOf("order_status")


    /**
     * Both are set in afterOnCreate; aMap is cleared and nulled in onDestroy, so later uses go
     * through safe calls.
     */
    private var traceOverlay: TraceOverlay? = null
    private var aMap: AMap? = null
    /**
     * Last successfully loaded track, kept so the locate button can read the plate and phone
     * number.
     */
    private var orderTrack: OrderTrack? = null

    // Keeps the first point and every point more than 200 m from the last kept one
    private fun buildTraceLocations(track: OrderTrack?): MutableList<TraceLocation>? {
        // Holds the last kept point, so each distance is measured from a kept point, not from the
        // previous raw point.
        var lastLatLng: DPoint? = null
        // Despite its name, this holds the distance in metres between points; -1 means no distance
        // yet, which forces the first point to be kept.
        var bearing = -1f
        val routes = track?.list ?: return null
        val traceList = mutableListOf<TraceLocation>()
        routes.forEachIndexed { i, route ->
            val currentLatLng = DPoint(route.latitude.toDouble(), route.longitude.toDouble())
            if (lastLatLng == null) {
                lastLatLng = currentLatLng
            } else {
                try {
                    // If this throws, the previous distance stays in use, so the point is kept or
                    // dropped as the one before it was.
                    bearing = CoordinateConverter.calculateLineDistance(lastLatLng, currentLatLng)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (bearing == -1f || bearing > 200) {
                val traceLocation = TraceLocation()
                traceLocation.latitude = route.latitude.toDouble()
                traceLocation.longitude = route.longitude.toDouble()
                traceLocation.speed = route.speed.toFloat()
                // Only a bearing above -1 is copied; otherwise TraceLocation keeps its own
                // default.
                if (route.bearing > -1) {
                    traceLocation.bearing = route.bearing.toFloat()
                }
                // The server time is scaled from seconds to milliseconds, e.g. 1000 becomes
                // 1,000,000.
                traceLocation.time = route.time.toLong() * 1000
                lastLatLng = currentLatLng
                traceList.add(traceLocation)
            }
        }
        return traceList
    }

    /**
     * True only when all three channel boxes are unchecked.
     */
    private fun isNoChannelChecked(): Boolean {
        return !(findViewById<CheckBox>(ResourceIds.checkboxApp).isChecked || findViewById<CheckBox>(ResourceIds.checkboxBeiDou).isChecked || findViewById<CheckBox>(
            ResourceIds.checkboxBase
        ).isChecked)
    }

    private fun buildRoutePoints(routes: List<TraceLocation>): MutableList<LatLng> {
        // Clearing first removes the previous polyline, so each reload draws a single route.
        aMap?.clear()
        val latLngList = mutableListOf<LatLng>()
        if (routes.isEmpty()) return latLngList
        routes.forEach { route ->
            if ((route.latitude >= -90 && route.latitude <= 90) && (route.longitude >= -180 && route.longitude <= 180)) {
                latLngList.add(LatLng(route.latitude, route.longitude))
            }
        }
        return latLngList
    }

    private fun loadTrack() {
        // Each checkbox becomes a 1/0 flag, so the query reflects the boxes' states at the moment
        // of the call.
        viewModel.getOrderTrack(
            waybillSn,
            app = if (findViewById<CheckBox>(ResourceIds.checkboxApp).isChecked) 1 else 0,
            nav = if (findViewById<CheckBox>(ResourceIds.checkboxBeiDou).isChecked) 1 else 0,
            base = if (findViewById<CheckBox>(ResourceIds.checkboxBase).isChecked) 1 else 0
        ).observe(this
        ) { orderTrackResponse ->
            hideProgressDialog()
            // On failure the server message is shown and the error view replaces the content; the
            // map is left as it was.
            if (!orderTrackResponse.isSuccessful) {
                showToast(orderTrackResponse.msg)
                showErrorView()
                return@observe
            }

            showContentView()
            val data = orderTrackResponse.data
            if (data != null) {
                orderTrack = data
                findViewById<RoundedImageView>(ResourceIds.ivHeadPortrait).loadNetworkImage(
                    url = data.driver_photo,
                    placeholder = DrawableIds.common_icon_default_head_portrait,
                    error = DrawableIds.common_icon_default_head_portrait,
                    width = 45, height = 45
                )
                findViewById<TextView>(ResourceIds.tvName).text = data.driver_name
                findViewById<TextView>(ResourceIds.tvNumberPlate).text = "车牌号: ${data.lincense}"
                // The end button and its frame are shown or hidden together, only when
                // show_end_button is 1.
                val showEndButton = data.show_end_button == 1
                findViewById<TextView>(ResourceIds.tvBtn).visibility = if (showEndButton) View.VISIBLE else View.GONE
                findViewById<FrameLayout>(ResourceIds.flBtnLien).visibility = if (showEndButton) View.VISIBLE else View.GONE

                val traceLocationList = buildTraceLocations(data)
                // A null list means the reply had no route list; the map is cleared so an older
                // route is not left showing.
                if (traceLocationList == null) {
                    showToast("暂无定位数据")
                    aMap?.clear()
                    return@observe
                }
                // The line follows the filtered trace (points more than 200 m apart).
                val buildRoutePoints = buildRoutePoints(traceLocationList)
                val fromResource = BitmapDescriptorFactory.fromResource(DrawableIds.common_icon_track_map_path)
                val polyLineOptions = PolylineOptions().width(20f).addAll(buildRoutePoints).setCustomTexture(fromResource)
                aMap?.addPolyline(polyLineOptions)
                // The camera is fitted to the drawn points through the trace overlay.
                traceOverlay?.setProperCamera(buildRoutePoints)
            }
        }
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("跟踪轨迹")
        // MapView.onCreate must receive the saved state before the map is read on the next lines.
        findViewById<MapView>(ResourceIds.mapView).onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = findViewById<MapView>(ResourceIds.mapView).map
            traceOverlay = TraceOverlay(aMap)
            aMap!!.mapType = AMap.MAP_TYPE_NORMAL
            val uiSettings = aMap!!.uiSettings
            uiSettings.isCompassEnabled = true //指南针
            uiSettings.isZoomControlsEnabled = false //缩放按钮
            // Negative margins push the map logo outward from its usual place.
            uiSettings.logoBottomMargin = -50
            uiSettings.logoLeftMargin = -50
        }
        val startMarkerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.common_icon_route_start)
        Bitmap.createScaledBitmap(startMarkerBitmap, dpToPx(24), dpToPx(24), true)
        val endMarkerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.common_icon_route_end)
        Bitmap.createScaledBitmap(endMarkerBitmap, dpToPx(24), dpToPx(24), true)

        startMarkerBitmap.recycle()
        endMarkerBitmap.recycle()

        // A click has already toggled the box, so if this left no channel checked, the box is
        // rechecked; the track is reloaded in both cases.
        findViewById<CheckBox>(ResourceIds.checkboxApp).setOnClickListener {
            if (isNoChannelChecked()) {
                showToast("请至少选择一个定位渠道")
                findViewById<CheckBox>(ResourceIds.checkboxApp).isChecked = true
            }
            showProgressDialog()
            loadTrack()
        }
        findViewById<CheckBox>(ResourceIds.checkboxBeiDou).setOnClickListener {
            if (isNoChannelChecked()) {
                showToast("请至少选择一个定位渠道")
                findViewById<CheckBox>(ResourceIds.checkboxBeiDou).isChecked = true
            }
            showProgressDialog()
            loadTrack()
        }
        findViewById<CheckBox>(ResourceIds.checkboxBase).setOnClickListener {
            if (isNoChannelChecked()) {
                showToast("请至少选择一个定位渠道")
                findViewById<CheckBox>(ResourceIds.checkboxBase).isChecked = true
            }
            showProgressDialog()
            loadTrack()
        }

        findViewById<TextView>(ResourceIds.tvBtn).setOnClickListener {
            try {
                val intent = Intent()
                // The target screen is named by class string, so a missing class shows a toast
                // through the catch.
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.FinalityOrderActivity")
                intent.putExtra("order_sn", orderSn)
                intent.putExtra("waybill_sn", waybillSn)
                intent.putExtra("order_status", orderStatus)
                startActivity(intent)
            } catch (throwable: Throwable) {
                showToast("找不到页面")
            }
            // The tracking screen closes whether or not the next screen started.
            finish()
        }

        findViewById<TextView>(ResourceIds.tvBtn1).setOnClickListener {
            // Does nothing until a track has loaded, since the plate and phone number come from
            // it.
            if (orderTrack == null) {
                return@setOnClickListener
            }
            try {
                val intent = Intent()
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.location.GetLocationActivity")
                intent.putExtra("KEY_TYPE", 1)
                intent.putExtra("KEY_PLATE_LICENSE", orderTrack!!.lincense)
                intent.putExtra("KEY_MOBILE", orderTrack!!.driver_phone)
                startActivity(intent)
            } catch (throwable: Throwable) {
                showToast("找不到页面")
            }
        }
        // Submits the order action and hands the observed result to toAuthenticationOrCall after
        // hiding the progress dialog.
        findViewById<TextView>(ResourceIds.tvBtn2).setOnClickListener {
            showProgressDialog()
            viewModel.submitOrderTrackAction(orderSn).observe(this) {
                hideProgressDialog()
                this.toAuthenticationOrCall(it)
            }
        }

        // The first load runs under the loading view; checkbox reloads use the progress dialog
        // instead.
        showLoadingView()
        loadTrack()
    }

    /**
     * MapView needs each activity lifecycle event forwarded; this and the following overrides do
     * that for it.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(ResourceIds.mapView).onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(ResourceIds.mapView).onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ResourceIds.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(ResourceIds.mapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map is cleared and released before the MapView is destroyed, and the container's
        // child views are removed last.
        aMap?.clear()
        aMap = null
        findViewById<MapView>(ResourceIds.mapView).onDestroy()
        findViewById<LinearLayout>(ResourceIds.container).removeAllViews()
    }
}
