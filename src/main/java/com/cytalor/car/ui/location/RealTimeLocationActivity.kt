/*
 * Shows one real-time location, taken from the KEY_DATA Intent extra, on an AMap map with its
 * address, name and an authentication tag. The map is set up once in afterOnCreate, and a marker
 * is then placed and centred at zoom 15. The call button sends a call request through
 * OrderRepository and passes the response to toAuthenticationOrCall. Every Activity lifecycle
 * callback is forwarded to the MapView, as the AMap SDK requires. If the extra is null, only the
 * bare map is shown, with no marker, no text and no listener on the call button.
 */
package com.cytalor.car.ui.location

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import app.core.car.R
import app.ui.util.extraOf
import app.ui.toAuthenticationOrCall
import app.face.repository.OrderRepository
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.RealTimeLocation

/**
 * 实时位置
 */
class RealTimeLocationActivity : BaseActivity() {

    override val contentViewResId: Int
        get() = R.layout.car_activity_real_time_location

    /**
     * Set in afterOnCreate and set back to null in onDestroy, so the null check there keeps the
     * map from being set up twice.
     */
    private var aMap: AMap? = null
    private val data: RealTimeLocation? by extraOf("KEY_DATA")
    val repository = OrderRepository()

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("实时位置")

        if (aMap == null) {
            findViewById<MapView>(R.id.mapView).map.also { aMap = it }
            aMap!!.mapType = 1 // 标准地图
            aMap!!.uiSettings.also {
                it.isCompassEnabled = true // 显示指南针
                it.isZoomControlsEnabled = false // 隐藏缩放按钮
                it.logoBottomMargin = -50 // 隐藏logo
                it.logoLeftMargin = -50 // 隐藏logo
            }
        }
        data?.also { data ->
            findViewById<TextView>(R.id.tvAddress).text = data.address
            findViewById<TextView>(R.id.tvUserName).text = data.name

            // Only an authentication value of exactly 1 shows the tag, and any other value hides
            // it.
            findViewById<ImageView>(R.id.ivTagAuthentication).visibility =
                if (data.authentication==1) View.VISIBLE else View.GONE

            findViewById<ImageView>(R.id.ivTagCompany).visibility = View.GONE
            findViewById<ImageView>(R.id.ivTagVehicle).visibility = View.GONE

            // 拨打电话
            findViewById<TextView>(R.id.tvCall).setOnClickListener(CallClickListener(data,this))

            // 地图上显示位置标识
            val latLng = LatLng(data.x,data.y)
            val markerBitmapDescriptor = BitmapFactory.decodeResource(
                resources,
                R.drawable.common_icon_location_map
            ).let { BitmapDescriptorFactory.fromBitmap(it) }
            // data.x is passed as latitude and data.y as longitude, because LatLng takes
            // (latitude, longitude) in that order.
            aMap?.also { map ->
                map.addMarker(
                    MarkerOptions().position(latLng).title(data.address).draggable(true)
                        .icon(markerBitmapDescriptor)
                )
                // 让Marker常用显示在屏幕中央
                map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
                // The two camera updates run one after the other, first centring on the marker and
                // then setting zoom level 15.
                map.moveCamera(CameraUpdateFactory.zoomTo(15f))
            }
        }
    }

    /**
     * companyId defaults to null, and CallClickListener never passes it.
     */
    fun requestCall(callType: Int, id: String, dataFrom:String,companyId: String? = null): LiveData<ApiResponse<String>> {
        return repository.submitCall(callType, id, dataFrom, companyId)
    }

    /**
     * 拨打电话的点击事件监听
     */
    class CallClickListener(val data: RealTimeLocation,val activity: RealTimeLocationActivity) : View.OnClickListener{
        /**
         * Each click creates a new request LiveData and a new observer bound to the activity's
         * lifecycle, and a null id or data_from is sent as "".
         */
        override fun onClick(v: View) {
            activity.showProgressDialog()
            activity.requestCall(data.callType, data.id?:"", data.data_from?:"")
                .observe(activity) {
                    // The progress dialog is hidden before the response is handled, so it closes
                    // whatever toAuthenticationOrCall does next.
                    activity.hideProgressDialog()
                    activity.toAuthenticationOrCall(it)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        aMap?.clear()
        aMap = null
        findViewById<MapView>(R.id.mapView).onDestroy()
        // Removes every child of the container view, emptying it once the map has been destroyed.
        findViewById<LinearLayout>(R.id.container).removeAllViews()
    }
}
