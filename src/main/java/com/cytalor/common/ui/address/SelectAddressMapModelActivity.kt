/*
 * Lets the user pick an address on a map and returns it to the calling screen as a `MapModelBean`.
 * Once location permission is granted, a one-off location fills the search box, the shared bean
 * and a map marker. Typing and pressing the editor action runs an input-tips search whose results
 * fill the list. Tapping a tip rewrites the bean, starts a geocode for region fields and moves the
 * marker. The confirm button sends the bean back only when it has an address and both coordinates,
 * and the `MapView` lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.cytalor.common.ui.address

import app.location.GeocodeHelper
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import app.resource.drawable3.AddressRepository
import com.cytalor.zyb.R.color as ColorRes
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.select.input.SimpleTextWatcher
import app.ui.binder.TipClickListener
import app.ui.binder.TipItemBinder
import app.ui.util.setupRecycler
import app.ui.showToast

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.ui.util.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MapModelBean
import com.cytalor.common.utils.map.LocationLiveData
import kotlinx.android.synthetic.main.common_activity_select_address_map_model.*

class SelectAddressMapModelActivity : BaseActivity(), TipClickListener {
    // Set once in afterOnCreate and nulled in onDestroy; showLocationMarker reaches it only
    // through safe calls, so nothing is drawn once it is null.
    private var aMap: AMap? = null
    override val contentViewResId: Int
        get() = LayoutIds.common_activity_select_address_map_model
    // City passed with each tips query, replaced by the located city and later by each geocode
    // result's city.
    private var city: String = "北京"
    // Single bean written by the location callback, onItemClick and the geocode callback, so the
    // last writer wins; tvBtn returns it as it stands.
    private val mapModelBean = MapModelBean()
    private lateinit var geocodeSearch: GeocodeSearch
    private lateinit var adapter: MultiTypeAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must get savedInstanceState before mapView.map is read in afterOnCreate.
        mapView.onCreate(savedInstanceState)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        if (aMap == null) {
            aMap = mapView.map
            // 设置地图类型为标准地图
            aMap!!.mapType = AMap.MAP_TYPE_NORMAL
            // 获取UI设置对象
            val uiSettings = aMap!!.uiSettings
            // 显示指南针
            uiSettings.isCompassEnabled = true
            // 隐藏缩放按钮
            uiSettings.isZoomControlsEnabled = false
            // 隐藏地图左下角的高德地图logo
            uiSettings.setLogoBottomMargin(-50)
            // 隐藏地图左侧的高德地图logo
            uiSettings.setLogoLeftMargin(-50)
        }
        // Created here because geocodeAddress reads this lateinit field and would throw if it ran
        // before this line.
        geocodeSearch = GeocodeSearch(this)
        adapter = MultiTypeAdapter()
        // Each tip row reports clicks back to this activity's onItemClick.
        adapter.register(Tip::class, TipItemBinder(this))
        recyclerView.setupRecycler(adapter, LinearLayoutManager(this))
        ivClose.setOnClickListener {
            etSearch.setText(null)
            recyclerView.isVisible = false
        }
        // Searches only on the editor action, not per keystroke; with cityLimit off, `city` biases
        // results without excluding other cities, and the callback hands the list to
        // showTipResults.
        val searchInput = {
            showProgressDialog()
            val inputtipsQuery = InputtipsQuery(etSearch.text.toString(), city)
            inputtipsQuery.cityLimit = false //是否限制城市
            val inputTips = Inputtips(this, inputtipsQuery)
            inputTips.setInputtipsListener { tipList, rCode ->
                hideProgressDialog()
                showTipResults(tipList, rCode)
            }
            inputTips.requestInputtipsAsyn()
        }
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Only toggles visibility; emptying the box hides both the clear icon and the
                // list, while non-empty text shows the icon but never reopens the list.
                when (TextUtils.isEmpty(etSearch.text.toString())) {
                    true -> {
                        ivClose.isVisible = false
                        recyclerView.isVisible = false
                    }

                    false -> {
                        ivClose.isVisible = true
                    }
                }
            }
        })
        // On empty input it returns false, so the action is not consumed, and no query is sent;
        // otherwise the search runs and the action is consumed.
        etSearch.setOnEditorActionListener { textView, i, keyEvent ->
            if (TextUtils.isEmpty(etSearch.text.toString())) {
                showToast("请输入搜索地点")
                recyclerView.isVisible = false
                false
            } else {
                searchInput()
                true
            }
        }
        // Gaining focus reopens the list with whatever results it last held.
        etSearch.setOnFocusChangeListener { view, b ->
            if (b) {
                recyclerView.isVisible = true
            }
        }
        // Only onGranted is overridden here, so the bean stays empty until a tip is picked unless
        // permission is granted.
        PermissionHelper.requestPermissions(
            this,
            AddressRepository.locationPermissions(),
            object : PermissionListenerAdapter() {

                @SuppressLint("SetTextI18n")
                override fun onGranted() {
                    showProgressDialog()
                    val locationLiveData = LocationLiveData(true)
                    locationLiveData.observe(this@SelectAddressMapModelActivity,
                        object : Observer<ApiResponse<AMapLocation>> {
                            override fun onChanged(response: ApiResponse<AMapLocation>) {
                                hideProgressDialog()
                                if (!response.isSuccessful) {
                                    showToast(response.msg)
                                    return
                                }
                                val amapLocation = response.data ?: return
                                // Setting this text fires the watcher above, which shows the clear
                                // icon.
                                etSearch.setText(
                                    amapLocation.province +
                                            amapLocation.city +
                                            amapLocation.district +
                                            amapLocation.street +
                                            amapLocation.poiName
                                )
                                // Later tip searches are biased toward the located city.
                                city = amapLocation.city
                                mapModelBean.latitude = amapLocation.latitude.toString()
                                mapModelBean.longitude = amapLocation.longitude.toString()
                                mapModelBean.province = amapLocation.province
                                mapModelBean.city = amapLocation.city
                                mapModelBean.district = amapLocation.district
                                // Street joins street and POI name, and address copies the full
                                // text just put in the box, e.g.
                                // province+city+district+street+poiName.
                                mapModelBean.street = amapLocation.street + amapLocation.poiName
                                mapModelBean.address = etSearch.text.toString()
                                showLocationMarker(
                                    amapLocation.latitude,
                                    amapLocation.longitude,
                                    amapLocation.poiName,
                                    "${amapLocation.province}${amapLocation.city}${amapLocation.district}${amapLocation.street}"
                                )
                            }
                        })
                    locationLiveData.requestLocation()
                }
            })
        ivBack.setOnClickListener {
            finish()
        }
        // Any empty field makes the click do nothing; after a tip with no point, the coordinates
        // stay empty until the geocode callback fills them.
        tvBtn.setOnClickListener {
            if (TextUtils.isEmpty(mapModelBean.address) || TextUtils.isEmpty(mapModelBean.latitude) || TextUtils.isEmpty(
                    mapModelBean.longitude
                )
            ) return@setOnClickListener
            val intent = Intent()
            intent.putExtra("KeyIntentForData", mapModelBean)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Asynchronous; the progress dialog closes in either callback.
    private fun geocodeAddress(address: String) {
        showProgressDialog()
        GeocodeHelper.geocode(geocodeSearch, address, object : GeocodeHelper.GeocodeListener {
            override fun onAddressFound(address: GeocodeAddress) {
                hideProgressDialog()
                city = address.city
                // The marker drawn here uses the formatted address as title and no subtitle.
                if (TextUtils.isEmpty(mapModelBean.latitude) || TextUtils.isEmpty(mapModelBean.longitude)) {
                    mapModelBean.latitude = address.latLonPoint.latitude.toString()
                    mapModelBean.longitude = address.latLonPoint.longitude.toString()
                    showLocationMarker(
                        address.latLonPoint.latitude,
                        address.latLonPoint.longitude,
                        address.formatAddress,
                        null
                    )
                }
                mapModelBean.province = address.province
                mapModelBean.city = address.city
                mapModelBean.district = address.district
                // Read at callback time, so edits made to the box after the tip was tapped are
                // what the bean keeps.
                mapModelBean.address = etSearch.text.toString()
            }

            // On failure the bean's province, city and district keep their earlier values.
            override fun onGeocodeFailed(msg: String) {
                hideProgressDialog()
                showToast(msg)
            }
        })
    }


    @SuppressLint("SetTextI18n")
    override fun onItemClick(view: View, dataModel: Tip, isSubType: Int) {
        recyclerView.isVisible = false
        etSearch.setText("${dataModel.district}${dataModel.address}${dataModel.name}")
        // The text box shows district, address and name, but only district and name are geocoded.
        // The bean's coordinates come from the tip's own point used for the marker; the geocode
        // result supplies them only when the tip carries no point.
        val point = dataModel.point
        // Empty strings here make tvBtn ignore clicks until the geocode supplies coordinates.
        mapModelBean.latitude = point?.latitude?.toString() ?: ""
        mapModelBean.longitude = point?.longitude?.toString() ?: ""
        mapModelBean.address = etSearch.text.toString()
        geocodeAddress("${dataModel.district}${dataModel.name}")
        // Set after the geocode is started, but that callback never writes street, so this value
        // survives it.
        mapModelBean.street = "${dataModel.address}${dataModel.name}"
        if (point != null) showLocationMarker(
            point.latitude,
            point.longitude,
            dataModel.name,
            "${dataModel.district}${dataModel.address}"
        )
    }

    private fun showTipResults(tipList: List<Tip>?, rCode: Int) {
        // Only code 1000 shows the list; any other code passes null to the adapter and leaves the
        // list's visibility unchanged.
        if (rCode == 1000) {//正确返回
            recyclerView.isVisible = true
            adapter.setItems(tipList)
        } else {
            adapter.setItems(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Markers are cleared and the map reference dropped before the view is destroyed, so later
        // showLocationMarker calls draw nothing.
        aMap?.clear()
        aMap = null
        mapView.onDestroy()
        // Detaches the layout's child views once the map view has been destroyed.
        contents.removeAllViews()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards each of these lifecycle events to the map view.
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStatusBarColor(): Int = app.ui.util.getColor(ColorRes.common_color_app_background)
    private fun showLocationMarker(lat: Double, lon: Double, title: String?, snippet: String?) {
        // Clearing first keeps at most one marker on the map, removing the previous one and any
        // other overlays.
        aMap?.clear()
        aMap?.let {
            val latLng = LatLng(lat, lon)
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    DrawableResources.common_icon_location_map
                )
            )
            it.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .icon(bitmapDescriptor)
            )
            //移动到指定地点
            it.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
            //地图放大至16级
            it.moveCamera(CameraUpdateFactory.zoomTo(16f))
        }
        // The info panel is shown and updated even when the map is gone, and a null title or
        // snippet leaves that line blank.
        linearLayout.visibility = View.VISIBLE
        tvTitle.text = title
        tvSubtitle.text = snippet
    }

}
