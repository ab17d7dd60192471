/*
 * Presents a map screen that looks up a location by plate number or by phone number and shows the
 * result as a dialog, a marker and an info card. initView sets up the AMap instance, the listeners
 * and the history list, and the lifecycle overrides pass their events on to the MapView. Every
 * search goes through searchLocation, whose LiveData result is handled by LocationResultObserver.
 * The history panel is filled by loadRecords, and entries are deleted through showConfirmDialog
 * and RecordDeleteListener. The field searchType is shared by these paths; it decides which input
 * is visible and which type code goes to the view model.
 */
package com.cytalor.zyb.ui.map.location

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MultiChannelLocation
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.dialog.SearchLocationResultDialog
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.SearchLocationRecording
import com.cytalor.zyb.vm.GetMapLocationViewModel
import app.res.id.ViewIds
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.hideSoftKeyboard
import app.ui.util.setupRecycler
import app.ui.util.colorText
import app.ui.showToast
import app.picker.filter.ValueCallback
import app.track.adapter.SearchLocationBinder
import app.track.adapter.SearchLocationClickListener
import java.util.regex.Pattern

class GetMapLocationFragment : BaseFragment() {

    override fun getLayoutRes() = R.layout.app_fragment_get_map_location

    /**
     * Resolved through fragmentViewModelDelegate. Every search, history load and delete call goes
     * through this instance.
     */
    private val viewModel by fragmentViewModelDelegate(GetMapLocationViewModel::class)

    //高德地图
    private var aMap: AMap? = null

    /**
     * super runs first, and the view is still reachable inside onDestroyView, so requireView here
     * does not throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        aMap?.clear()
        // Clearing the reference makes the next initView take the map from the new MapView instead
        // of reusing the one tied to the destroyed view.
        aMap = null
        requireView().findViewById<MapView>(ViewIds.mapView).onDestroy()
        requireView().findViewById<LinearLayout>(ViewIds.container).removeAllViews()
    }

    /**
     * This and the next overrides pass the fragment lifecycle on to the MapView, which needs these
     * calls to manage its own rendering and resources.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(ViewIds.mapView).onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(ViewIds.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(ViewIds.mapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe calls are used because this can run when no view exists, and requireView would
        // throw there.
        view?.findViewById<MapView>(ViewIds.mapView)?.onSaveInstanceState(outState)
    }

    override fun initView(view: View, bundle: Bundle?) {
        // MapView.onCreate has to run before its map property is read below.
        requireView().findViewById<MapView>(ViewIds.mapView).onCreate(bundle)
        // The null check means the map type and UI settings are applied only once per map
        // instance, and onDestroyView resets it.
        if (aMap == null) {
            aMap = requireView().findViewById<MapView>(ViewIds.mapView).map
            aMap!!.apply {
                mapType = AMap.MAP_TYPE_NORMAL
                uiSettings.apply {
                    isCompassEnabled = true
                    isZoomControlsEnabled = false
                    //边距
                    setLogoBottomMargin(-50)
                    setLogoLeftMargin(-50)
                }
            }
        }

        // Each tab switches the mode, which also clears both inputs. Index 0 is the plate mode and
        // 1 is the phone mode.
        requireView().findViewById<TextView>(ViewIds.selectPlateNumber)
            .setOnClickListener { switchSearchType(0) }
        requireView().findViewById<TextView>(ViewIds.selectMobilePhone)
            .setOnClickListener { switchSearchType(1) }

        // Starts in plate mode, so the phone EditText starts hidden and the plate TextView starts
        // shown.
        switchSearchType(0)

        // Only the phone EditText takes keyboard input. Its editor action hides the keyboard and
        // then either rejects an empty query or starts a search.
        requireView().findViewById<EditText>(ViewIds.etSearchMobilePhone)
            .setOnEditorActionListener { _, _, _ ->
                findViewById<EditText>(ViewIds.etSearchMobilePhone).hideSoftKeyboard()
                // When the field is empty, its hint (set by switchSearchType) is shown as the
                // toast, and returning false leaves the action unconsumed.
                if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.etSearchMobilePhone).text.toString())) {
                    showToast(findViewById<EditText>(ViewIds.etSearchMobilePhone).hint.toString())
                    return@setOnEditorActionListener false
                }
                showMapPanel()
                searchLocation(findViewById<EditText>(ViewIds.etSearchMobilePhone).text.toString())
                return@setOnEditorActionListener true
            }
        // Focusing the field swaps the map for the history list of the current mode.
        requireView().findViewById<EditText>(ViewIds.etSearchMobilePhone)
            .setOnFocusChangeListener { view, b ->
                if (b) {
                    //输入框获取焦点
                    showRecordPanel()
                }
            }
        // The plate field is a TextView, so the text is entered in a dialog prefilled with the
        // current value. The history panel stays open until the dialog reports a value.
        requireView().findViewById<TextView>(ViewIds.tvSearchPlateNumber)
            .setOnClickListener {
                showRecordPanel()
                LicensePlateNumberDialog.Builder(
                    title = "请输入车牌号",
                    text = findViewById<TextView>(ViewIds.tvSearchPlateNumber).text.toString(),
                    onEditCompleteListener = object : ValueCallback {
                        override fun onValueSelected(text: String) {
                            findViewById<TextView>(ViewIds.tvSearchPlateNumber).text = text
                            showMapPanel()
                            searchLocation(text)
                        }
                    })
                    .show(childFragmentManager)
            }
        // Cancel clears both inputs and goes back to the map. It does not change searchType.
        requireView().findViewById<TextView>(ViewIds.tvCancel)
            .setOnClickListener {
                findViewById<EditText>(ViewIds.etSearchMobilePhone).hideSoftKeyboard()
                findViewById<EditText>(ViewIds.etSearchMobilePhone).setText(null)
                requireView().findViewById<TextView>(ViewIds.tvSearchPlateNumber)
                    .setText(null)
                showMapPanel()
            }
        requireView().findViewById<TextView>(ViewIds.tvClearLocationRecording)
            .setOnClickListener {
                showConfirmDialog()
            }
        // Hides only the result card. The marker stays on the map until the next search clears it.
        requireView().findViewById<ImageView>(ViewIds.ivClose)
            .setOnClickListener {
                findViewById<LinearLayout>(ViewIds.llLocationResult).visibility = View.GONE
            }

        // Must be assigned before loadRecords or RecordDeleteObserver use the lateinit adapter.
        // They are reached only from listeners registered in this method.
        adapter = MultiTypeAdapter().apply {
            register(SearchLocationRecording::class, SearchLocationBinder(object : SearchLocationClickListener {

                override fun onItemClick(view: View, any: SearchLocationRecording, position: Int) {
                    // The branch follows isPlateNumber's result: a value of digits only, such as
                    // "12345", goes to mode 1 and the EditText. Anything else, such as "AB123",
                    // goes to mode 0 and the TextView.
                    if (isPlateNumber(any.plate_license)) {
                        switchSearchType(1)
                        // The text is set after switchSearchType because that call clears both
                        // fields.
                        requireView().findViewById<EditText>(ViewIds.etSearchMobilePhone)
                            .setText(any.plate_license)
                    } else {
                        switchSearchType(0)
                        findViewById<TextView>(ViewIds.tvSearchPlateNumber).text = any.plate_license
                    }
                    showMapPanel()
                    // A null plate_license gives an empty keyword.
                    searchLocation(any.plate_license ?: "")
                }

                override fun onDeleteClick(
                    view: View,
                    any: SearchLocationRecording,
                    position: Int
                ) {
                    // Passes the row position so that a successful delete removes only that row.
                    showConfirmDialog("是否删除历史记录?", any.plate_license, position)
                }
            }))
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvLocationRecording)
            .setupRecycler(adapter, LinearLayoutManager(requireContext()))
    }

    /**
     * Returns true for null, for empty text and for text made only of digits. The pattern "[0-9]*"
     * with matches() has to cover the whole string, so "12a" gives false.
     */
    private fun isPlateNumber(content: String?): Boolean {
        return if (TextUtils.isEmpty(content)) {
            true
        } else {
            return Pattern.compile("[0-9]*").matcher(content!!).matches()
        }
    }


    /**
     * 0 means the plate mode and 1 means the phone mode. Calls to the view model map these to 1
     * and 2.
     */
    private var searchType = 0
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Hides the map and shows the cancel button and the history list, then reloads the history of
     * the current mode.
     */
    private fun showRecordPanel() {
        findViewById<MapView>(ViewIds.mapView).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvCancel).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.llLocationRecording).visibility = View.VISIBLE
        loadRecords()
    }

    /**
     * Reverses showRecordPanel. The result card's visibility is left unchanged.
     */
    private fun showMapPanel() {
        findViewById<MapView>(ViewIds.mapView).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvCancel).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.llLocationRecording).visibility = View.GONE
    }

    /**
     * Each call observes a new LiveData with the fragment as lifecycle owner. On success the items
     * are replaced, and the clear-all button is shown only when items exist.
     */
    fun loadRecords() {
        // searchType 0 sends 1 and searchType 1 sends 2.
        viewModel.loadRecordings(if (searchType == 0) 1 else 2)
            .observe(this) {
                dismissProgress()
                if (!it.isSuccessful) {
                    showToast(it.msg)
                } else {
                    adapter.setItems(it.data)
                    requireView().findViewById<TextView>(ViewIds.tvClearLocationRecording)
                        .visibility = if (adapter.items
                            .isEmpty()
                    ) View.GONE else View.VISIBLE
                }
            }
    }

    /**
     * @param type 0-车牌查询 ， 1-手机号查询
     */
    fun switchSearchType(type: Int) {
        // Updates the mode first, so a history load that runs later uses the new type code.
        searchType = type
        requireView().findViewById<EditText>(ViewIds.etSearchMobilePhone)
            .setText(null)
        requireView().findViewById<TextView>(ViewIds.tvSearchPlateNumber)
            .setText(null)
        // In mode 0 the plate TextView is shown and the EditText is hidden, and in mode 1 the
        // reverse. The tab selection and the hint follow the mode.
        if (type == 0) {
            findViewById<TextView>(ViewIds.selectPlateNumber).isSelected =
                true
            findViewById<TextView>(ViewIds.selectMobilePhone).isSelected = false
            findViewById<EditText>(ViewIds.etSearchMobilePhone).hint = "请输入车牌号"
            findViewById<EditText>(ViewIds.etSearchMobilePhone).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvSearchPlateNumber).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.selectPlateNumber).isSelected =
                false
            findViewById<TextView>(ViewIds.selectMobilePhone).isSelected = true
            findViewById<EditText>(ViewIds.etSearchMobilePhone).hint = "请输入手机号"
            findViewById<EditText>(ViewIds.etSearchMobilePhone).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvSearchPlateNumber).visibility = View.GONE
        }
        // Every mode switch also returns to the map view.
        showMapPanel()
    }

    /**
     * Generic shortcut: the caller picks the view type, and the lookup needs the fragment's view
     * to exist.
     */
    private fun <T : View> findViewById(viewId: Int): T {
        return requireView().findViewById(viewId)
    }

    /**
     * With the defaults, a confirm clears the whole history: a null plateLicense and position -1.
     * A row delete passes its own message, plate and position.
     */
    fun showConfirmDialog(
        msg: String = "是否清空历史记录?",
        plateLicense: String? = null,
        position: Int = -1
    ) {
        // Only the right button has a listener. It runs the delete, while the left button's
        // behaviour is left to CommonUseDialog.
        CommonUseDialog.Builder(
            text = msg,
            leftBtnText = "取消",
            rightBtnText = "确定",
            rightBtnTextColor = getColor(android.R.color.white),
            rightBtnBackgroundColor = getColor(R.color.common_color_ff9624),
            rightBtnClickListener = GetMapLocationFragment.RecordDeleteListener(
                this,
                plateLicense,
                position
            )
        )
            .show(childFragmentManager)
    }

    /**
     * A nested class, not an inner one, so it holds the fragment explicitly. It can still reach
     * the fragment's private viewModel, searchType and adapter.
     */
    class RecordDeleteListener(
        val fragment: GetMapLocationFragment,
        val plateLicense: String?,
        val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.showProgress()
            // The type code maps from searchType the same way as in loadRecords: 0 to 1, anything
            // else to 2.
            fragment.viewModel.deleteRecordings(
                plateLicense,
                1,
                if (fragment.searchType == 0) 1 else 2
            )
                .observe(fragment, RecordDeleteObserver())
        }

        /**
         * Inner so that it can read the listener's fragment and position.
         */
        inner class RecordDeleteObserver : Observer<ApiResponse<*>> {
            override fun onChanged(t: ApiResponse<*>) {
                fragment.dismissProgress()
                // The response message is shown whether the call succeeded or not.
                showToast(t.msg)
                if (t.isSuccessful) {
                    // A position of -1 marks the clear-all case. Any other value is the index of
                    // the row to remove.
                    if (position != -1) {
                        fragment.adapter.removeItem(position)
                    } else {
                        // The list is cleared in place, so the adapter is told about the whole
                        // change.
                        fragment.adapter.getItems().clear()
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
                // The clear button's visibility is recomputed even after a failed response, from
                // whatever the adapter now holds.
                fragment.requireView().findViewById<TextView>(ViewIds.tvClearLocationRecording)
                    .visibility = if (fragment.adapter.items
                        .isEmpty()
                ) View.GONE else View.VISIBLE

            }

        }
    }

    /**
     * @param keyword 车牌号 或 手机号
     */
    fun searchLocation(keyword: String) {
        // The progress indicator is dismissed in LocationResultObserver when the result arrives.
        showProgress()
        viewModel.searchLocation(keyword)
            .observe(this, LocationResultObserver(this))
    }


    /**
     * Turns one search response into a result dialog and, when coordinates are present, a marker
     * and a filled result card. A failed response only shows its message as a toast. A successful
     * response with null data does nothing.
     */
    class LocationResultObserver(
        val fragment: GetMapLocationFragment
    ) : Observer<ApiResponse<MultiChannelLocation>> {
        override fun onChanged(t: ApiResponse<MultiChannelLocation>) {
            fragment.dismissProgress()
            if (t.isSuccessful) {
                val location = t.data
                if (location != null) {
                    // When the status text matches the first branch, the location info gets two
                    // line breaks and the time line. Any other status shows the info alone.
                    val locationInfo =
                        when (location.location_status ?: "") {
                            "定位成功" -> {
                                "${location.location_info ?: ""}\n\n" +
                                        "定位时间：${location.latest_time ?: ""}"
                            }
                            else -> {
                                location.location_info ?: ""
                            }
                        }
                    val info =
                        "${location.location_usage_1 ?: ""}\n" +
                                "${location.location_usage_2 ?: ""}"
                    // Third dialog text shows only when the status is not the first-branch value
                    // and a failure reason is present.
                    val hasFailReason =
                        when (location.location_status ?: "") {
                            "定位成功" -> {
                                false
                            }
                            else -> {
                                !TextUtils.isEmpty(location.location_failure_reason)
                            }
                        }
                    val failReason =
                        "${location.location_failure_reason ?: ""}\n" +
                                "定位时间：${location.latest_time ?: ""}"
                    // Status 0 and status 3 share the same visibility and colours. For example,
                    // status 3 gives a visible button with the orange background, white text and
                    // the second label. Any other status hides the button, so its colours and the
                    // default label are not seen.
                    val btnVisible =
                        (location.status == 0) || (location.status == 3)
                    val btnBgColor =
                        when (location.status) {
                            0 -> getColor(R.color.common_color_ff9624)
                            3 -> getColor(R.color.common_color_ff9624)
                            else -> getColor(android.R.color.white)
                        }
                    val btnTextColor =
                        when (location.status) {
                            0 -> getColor(android.R.color.white)
                            3 -> getColor(android.R.color.white)
                            else -> getColor(R.color.common_color_ff9624)
                        }

                    val btnText =
                        when (location.status) {
                            0 -> "立即认证"
                            3 -> "重新认证"
                            else -> "确定"
                        }

                    // The left button's listener checks the status again, so it acts only for 0 or
                    // 3.
                    SearchLocationResultDialog.Builder(
                        title = location.location_status ?: "",
                        text = locationInfo,
                        showText = true,
                        text1 = info,
                        showText1 = true,
                        showText2 = hasFailReason,
                        text2 = failReason,
                        showLeftBtn = btnVisible,
                        rightBtnText = "确定",
                        leftBtnText = btnText,
                        leftBtnTextColor = btnTextColor,
                        leftBtnBackground = btnBgColor,
                        leftBtnClickListener = UserAuthClickListener(location, this)
                    )
                        .show(fragment.childFragmentManager)
                    // Old markers are removed before a new one is added, so the map shows at most
                    // the marker from the latest search.
                    fragment.aMap?.clear()
                    // Both coordinate strings must be non-empty; otherwise the result card is
                    // hidden below and no marker is drawn.
                    if (!TextUtils.isEmpty(location.lat) && !TextUtils.isEmpty(location.lng)) {
                        fragment.requireView().findViewById<LinearLayout>(ViewIds.llLocationResult).visibility =
                            View.VISIBLE
                        fragment.aMap?.addMarker(
                            fragment.createMarker(
                                LatLng(
                                    (location.lat ?: "0").toDouble(),
                                    (location.lng ?: "0").toDouble()
                                ), location
                            )
                        )
                        // The camera is centred first and zoomed to 16 afterwards, as two separate
                        // updates.
                        fragment.aMap?.moveCamera(
                            CameraUpdateFactory.changeLatLng(
                                LatLng(
                                    (location.lat ?: "0").toDouble(),
                                    (location.lng ?: "0").toDouble()
                                )
                            )
                        )
                        fragment.aMap?.moveCamera(
                            CameraUpdateFactory.zoomTo(16f)
                        )
                        fragment.requireView().findViewById<TextView>(ViewIds.tvLicensePlate).text =
                            location.plate_license
                        // This and the next two fields build a label plus value and hand that
                        // value to colorText with black, so the value can be styled inside the
                        // span.
                        fragment.requireView().findViewById<TextView>(ViewIds.tvDate).apply {
                            val content = "最后更新：${location.latest_time ?: ""}"
                            text = SpannableString(content).apply {
                                colorText(
                                    this,
                                    location.latest_time ?: "",
                                    getColor(android.R.color.black)
                                )
                            }
                        }
                        fragment.requireView().findViewById<TextView>(ViewIds.tvCarSpeed).apply {
                            val content = "当前车速：${location.speed}"
                            text = SpannableString(content).apply {
                                colorText(
                                    this,
                                    location.speed ?: "",
                                    getColor(android.R.color.black)
                                )
                            }
                        }
                        fragment.requireView().findViewById<TextView>(ViewIds.tvCarDirection).apply {
                            val content = "行驶方向：${location.direction}"
                            text = SpannableString(content).apply {
                                colorText(
                                    this,
                                    location.direction ?: "",
                                    getColor(android.R.color.black)
                                )
                            }
                        }
                        fragment.requireView().findViewById<TextView>(ViewIds.tvLocationInfo).text =
                            location.address
                        // type 1 gets the car image, and any other value, including null, gets the
                        // driver image.
                        if (location.type == 1) {
                            //  type == 1 显示车辆图标，否则显示司机图标
                            fragment.requireView().findViewById<ImageView>(ViewIds.ivCarImage)
                                .setImageResource(R.drawable.common_icon_car_img)
                        } else {
                            fragment.requireView().findViewById<ImageView>(ViewIds.ivCarImage)
                                .setImageResource(R.drawable.common_icon_driver_img)
                        }
                    } else {
                        fragment.requireView().findViewById<LinearLayout>(ViewIds.llLocationResult).visibility =
                            View.GONE
                    }
                }
            } else {
                showToast(t.msg)
            }
        }

        /**
         * Opens an activity by its class name through an explicit ComponentName, so the class only
         * has to exist at runtime.
         */
        class UserAuthClickListener(
            val location: MultiChannelLocation,
            val observer: LocationResultObserver
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                if ((location.status == 0) || (location.status == 3)) {
                    //  前往认证
                    try {
                        val intent = Intent()
                        val componentName =
                            ComponentName(BaseApplication.sApp, "com.cytalor.auth.ui.UserAuthActivity")
                        intent.component = componentName
                        observer.fragment.startActivity(intent)
                    } catch (t: Throwable) {
                        // Any failure to start the activity is caught and turned into a toast.
                        showToast("找不到页面")
                    }
                }
            }

        }
    }


    /**
     * The lng parameter is the full LatLng used as the marker position. The title joins the raw
     * lat and lng strings with a hyphen.
     */
    fun createMarker(
        lng: LatLng,
        location: MultiChannelLocation
    ): MarkerOptions { //构建marker图标

        val markerOption1: MarkerOptions
        // The MapView is passed as parent only so that inflation can resolve layout params.
        // attachToRoot false keeps the view out of the hierarchy.
        val infoWindow = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.common_layout_marker_runningman,
                findViewById<MapView>(ViewIds.mapView),
                false
            )
        // fromView renders the inflated layout into the marker's bitmap icon. setFlat(true) keeps
        // the marker lying on the map plane.
        markerOption1 = MarkerOptions()
            .position(lng)
            .title("${location.lat}-${location.lng}")
            .snippet(location.address)
            .icon(BitmapDescriptorFactory.fromView(infoWindow))
            .setFlat(true)
            .visible(true)
        return markerOption1
    }
}
