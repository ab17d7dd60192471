/*
 * Shows a vehicle's trace for one day on an AMap view, after the user picks a plate number (from a
 * dialog or the history list) and a date. The map and the query-history list share one area: the
 * search fields switch to the history panel, and a picked value switches back to the map.
 * queryTrace sends both field texts to TrackMapViewModel.loadTracePoints and then either shows a
 * failure dialog or draws the trace with start and end markers. The MapView's lifecycle calls are
 * forwarded from the fragment's own callbacks, and history deletion goes through the inner
 * DeleteRecordListener.
 */
package com.cytalor.zyb.ui.map.track

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.track.adapter.SearchLocationBinder
import app.track.adapter.SearchLocationClickListener
import app.picker.filter.ValueCallback
import app.ui.util.colorText
import app.ui.createTimePicker
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.util.sizeText
import app.ui.util.dpToPx
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.setClick
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.trace.TraceOverlay
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.SearchLocationRecording
import com.cytalor.zyb.bean.TracePoint
import com.cytalor.zyb.bean.TracePointResult
import com.cytalor.zyb.bean.TrackRecord
import com.cytalor.zyb.vm.TrackMapViewModel
import kotlinx.android.synthetic.main.app_fragment_track_map.*

//轨迹地图
class TrackMapFragment : BaseFragment() {
    private val layoutId = R.layout.app_fragment_track_map
    private val viewModel by fragmentViewModelDelegate(TrackMapViewModel::class)
    private lateinit var adapter: MultiTypeAdapter
    // Stays null until initView configures the map, and onDestroyView sets it back to null so a
    // recreated view runs that setup again.
    private var aMap: AMap? = null
    // Used only to fit the camera to a list of points, including an empty list after a failed
    // query.
    private var traceOverlay: TraceOverlay? = null
    // Both marker bitmaps are assigned in initView and recycled in onDestroyView, so they are only
    // valid while the view exists.
    private lateinit var startBitmap: Bitmap
    private lateinit var stopBitmap: Bitmap
    // Holds the last successful query result; list mode does nothing until this is set.
    private var tracePointResult: TracePointResult? = null

    override fun getLayoutRes(): Int {
        return layoutId
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The saved state goes to the MapView before its map is read below, as the AMap SDK
        // requires.
        mapView.onCreate(savedInstanceState)//创建地图
        // Runs once per view lifetime, because onDestroyView clears aMap.
        if (null == aMap) {
            aMap = mapView.map
            traceOverlay = TraceOverlay(aMap)
            aMap!!.mapType = AMap.MAP_TYPE_NORMAL
            val mUiSettings = aMap!!.uiSettings
            mUiSettings.isCompassEnabled = true
            mUiSettings.isZoomControlsEnabled = false
            mUiSettings.setLogoBottomMargin(-50)
            mUiSettings.setLogoLeftMargin(-50)
        }

        // Each icon is decoded at full size and scaled to a 24dp square; only the scaled copies
        // are kept, so the decoded originals are recycled right after.
        var tempStart = BitmapFactory.decodeResource(resources, R.drawable.common_icon_route_start)
        startBitmap = Bitmap.createScaledBitmap(tempStart, 24.dpToPx(), 24.dpToPx(), true)

        var tempEnd = BitmapFactory.decodeResource(resources, R.drawable.common_icon_route_end)
        stopBitmap = Bitmap.createScaledBitmap(tempEnd, 24.dpToPx(), 24.dpToPx(), true)
        tempStart.recycle()
        tempEnd.recycle()

        //初始化适配器
        adapter = MultiTypeAdapter().apply {
            // The delete callback passes the plate and row position, so the confirmation removes
            // one row instead of clearing the whole list.
            register(SearchLocationRecording::class, SearchLocationBinder(object : SearchLocationClickListener {//查询记录绑定器
                //查询记录删除功能
                override fun onDeleteClick(view: View, dataModel: SearchLocationRecording, position: Int) {
                    showConfirmDialog("是否删除历史记录?", dataModel.plate_license, position)
                }

                //查询记录点击功能
                override fun onItemClick(view: View, dataModel: SearchLocationRecording, position: Int) {
                    // Choosing a history row fills in the plate only; the user still has to press
                    // the query button.
                    tvSearchPlateNumber.text = dataModel.plate_license
                    updateQueryButton()
                    showMapPanel()
                }
            }))
        }

        //查询记录
        rvQueryRecording.setupRecycler(adapter, LinearLayoutManager(requireContext()))
        tvClearQueryRecording.setOnClickListener {
            showConfirmDialog()
        }

        //关闭查询结果
        tvCloseQueryResult.setOnClickListener {
            llQueryResult.visibility = View.GONE
        }

        //搜索车牌号
        tvSearchPlateNumber.setOnClickListener {
            // Opening the plate dialog also shows and reloads the history list, and the dialog is
            // prefilled with the current plate text.
            showQueryRecordingPanel()
            val plateNumber = tvSearchPlateNumber.text.toString()
            val callback = object : ValueCallback {
                override fun onValueSelected(text: String) {
                    tvSearchPlateNumber.text = text
                    updateQueryButton()
                    showMapPanel()
                }
            }
            val dialog = LicensePlateNumberDialog.Builder(
                text = plateNumber,
                onEditCompleteListener = callback
            )
            dialog.show(childFragmentManager)
        }

        //搜索时间
        val timePicker = requireContext().createTimePicker(
            { _, value ->
                tvSearchDate.text = value
                // The picked date string is written straight into tvSearchDate, and queryTrace
                // later sends that text as the query date.
                updateQueryButton()
                showMapPanel()
            },
            pattern = "yyyy-MM-dd",
            showType = booleanArrayOf(true, true, true, false, false, false),
            type = 2
        )
        tvSearchDate.setOnClickListener {
            showQueryRecordingPanel()
            timePicker.show()
        }

        //查询
        tvQuery.setOnClickListener {
            // The button press uses searchType 0; applyRecord uses 1.
            queryTrace()
        }

        //列表模式
        tvListMode.setOnClickListener {
            // The plate comes from the stored result, but the date is read from the field, which
            // may have been changed since the last query.
            if (tracePointResult == null) {
                return@setOnClickListener
            }
            try {
                // The target activity is named by a class-name string, so any failure to start it
                // is caught and reported with a toast.
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.zyb.ui.map.track.TrackMapListModeActivity"
                    )
                )
                //要启动的页面参数
                intent.putExtra("mPlate_license", tracePointResult?.plate_license)
                intent.putExtra("date", tvSearchDate.text.toString())
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        //默认更新
        updateQueryButton()
    }

    //判断是否查询车牌号与日期
    private fun updateQueryButton() {
        //必须搜索车牌号与时间
        if (TextUtils.isEmpty(tvSearchPlateNumber.text.toString())) {
            // A missing plate or a missing date leads to the same disabled state; the button is
            // enabled only when both fields have text.
            tvQuery.setClick(false)
            tvQuery.setBackgroundResource(R.drawable.app_shape_bg_orange_4radius)
            return
        }
        if (TextUtils.isEmpty(tvSearchDate.text.toString())) {
            tvQuery.setClick(false)
            tvQuery.setBackgroundResource(R.drawable.app_shape_bg_orange_4radius)
            return
        }

        //移除查询按钮不可点击状态
        tvQuery.setClick(true)
        tvQuery.setBackgroundResource(R.drawable.app_shape_bg_orange_4radius1)
    }

    //显示车量查询记录
    private fun showQueryRecordingPanel() {
        mapView.visibility = View.GONE
        llQueryRecording.visibility = View.VISIBLE
        loadQueryRecords()
    }

    //加载查询记录
    private fun loadQueryRecords() {
        // Reloads the history each time the panel opens and observes the result with the fragment
        // as lifecycle owner.
        val locationLive = viewModel.loadLocations(1)
        locationLive.observe(this, Observer {
            dismissProgress()
            if (!it.isSuccessful()) {
                showToast(it.msg)
            } else {
                adapter.setItems(it.data)
                // The clear-all link is hidden whenever the list is empty.
                tvClearQueryRecording.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    //显示地图面板
    private fun showMapPanel() {
        mapView.visibility = View.VISIBLE
        llQueryRecording.visibility = View.GONE
    }

    //根据轨迹记录查询轨迹
    fun applyRecord(dataModel: TrackRecord) {
        // Public entry point that fills both fields from a TrackRecord and queries immediately
        // with searchType 1.
        tvSearchPlateNumber.text = dataModel.plate_license
        tvSearchDate.text = dataModel.trace_time
        showMapPanel()
        updateQueryButton()
        queryTrace(1)
    }

    //查询轨迹
    @SuppressLint("SetTextI18n")
    private fun queryTrace(searchType: Int = 0) {
        // The progress shown here is dismissed by the observer below, on both success and failure.
        showProgress()
        viewModel.loadTracePoints(
            tvSearchPlateNumber.text.toString(),
            tvSearchDate.text.toString(),
            searchType
        ).observe(this, Observer {
            dismissProgress()
            if (!it.isSuccessful()) {
                showToast(it.msg)
                return@Observer
            }
            //查询成功
            it.data?.let { result ->
                tracePointResult = result

                //查询轨迹失败
                if (!TextUtils.isEmpty(result.location_failure_reason)) {
                    val usageTxt = result.location_usage
                    // The reason comes first; when location_usage has text, it is added after a
                    // blank line, so reason "A" with usage "B" gives "A", an empty line, then "B".
                    val msg = "${result.location_failure_reason}${if (TextUtils.isEmpty(result.location_usage)) result.location_usage else "\n\n${result.location_usage}"}"
                    val btnTxt = result.location_status ?: ""
                    val hasSecondBtn = !TextUtils.isEmpty(result.location_status)

                    // Only the usage part of the message is recolored to gray and resized to 14,
                    // so the reason keeps the default style.
                    val style = SpannableString(msg)
                    colorText(
                        style,
                        usageTxt ?: "",
                        getColor(R.color.common_color_666666)
                    )
                    sizeText(style, result.location_usage ?: "", 14)

                    // Example: status 3 gives "重新认证" and status 0 gives "立即认证"; any other status
                    // leaves the text empty and, through showAuth, hides the right button.
                    val secondBtnTxt: String = when (result.status) {
                        0 -> "立即认证"
                        3 -> "重新认证"
                        else -> ""
                    }
                    val showAuth = result.status == 0 || result.status == 3

                    val dialog = CommonUseDialog.Builder(
                        title = btnTxt,
                        leftBtnTextColor = getColor(R.color.common_color_ff9624),
                        text = style,
                        leftBtnText = "确定",
                        rightBtnTextColor = getColor(android.R.color.white),
                        rightBtnBackgroundColor = R.color.common_color_ff9624,
                        isRightBtnHide = !hasSecondBtn || !showAuth,
                        rightBtnText = secondBtnTxt,
                        rightBtnClickListener = View.OnClickListener {
                        try {
                            val intent = Intent()
                            intent.setComponent(
                                ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.auth.ui.UserAuthActivity"
                                )
                            )
                            //要启动的页面参数
                            intent.putExtra("go_sort", 0)
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                    })
                    dialog.show(childFragmentManager)

                    // Clears the result card, the polylines and the markers, so a failed query
                    // does not leave an earlier trace on screen.
                    llQueryResult.visibility = View.GONE
                    aMap?.clear()
                    traceOverlay?.setProperCamera(mutableListOf())
                } else {
                    llQueryResult.visibility = View.VISIBLE
                    tvLicensePlate.text = result.plate_license
                    tvDate.text = "时间: ${result.latest_time}"
                    tvHandsel.text = result.location_usage
                    drawTrace(result.location_info)
                }
            }

            // Any successful response switches back to the map, even when data is null.
            showMapPanel()
        })
    }

    //显示轨迹
    private fun drawTrace(data: List<TracePoint>?) {
        // Only a null list is handled here. An empty list goes on to toLatLngs, which clears the
        // map, draws an empty polyline and adds no markers.
        if (data == null) {
            showToast("暂无定位数据")
            aMap?.clear()
            traceOverlay?.setProperCamera(mutableListOf())
            return
        }
        // toLatLngs also clears the map, so each draw replaces the previous polyline and markers
        // instead of adding to them.
        val latLngList = toLatLngs(data)
        val mDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_track_map_path)

        //绘制轨迹
        val options = PolylineOptions().width(30F).addAll(latLngList).apply {
            setCustomTexture(mDescriptor)
        }
        aMap?.addPolyline(options)
        traceOverlay?.setProperCamera(latLngList)

        //绘制开始位置
        if (!latLngList.isEmpty()) {
            val startPoint = latLngList[0]
            val startPointOption = MarkerOptions()
                .position(startPoint)
                .visible(true)
            startPointOption.icon(BitmapDescriptorFactory.fromBitmap(startBitmap))
            aMap?.addMarker(startPointOption)

            //绘制目的地位置
            val endPoint = latLngList[latLngList.size - 1]
            val endPointOption = MarkerOptions()
                .position(endPoint)
                .visible(true)
                .icon(BitmapDescriptorFactory.fromBitmap(stopBitmap))
            aMap?.addMarker(endPointOption)
        }
    }

    //显示清除历史记录确认窗口
    private fun showConfirmDialog(
        title: String = "是否清空历史记录?",
        plate_license: String? = null,
        index: Int = -1
    ) {
        val confirmDialog = CommonUseDialog.Builder(
            text = title,
            leftBtnText = "取消",
            rightBtnText = "确定",
            rightBtnTextColor = getColor(R.color.common_color_ff9624),
            rightBtnClickListener = DeleteRecordListener(plate_license, index)
        )
        confirmDialog.show(childFragmentManager)
    }

    // The bitmaps are recycled and aMap is cleared here, so any later draw must wait for a new
    // initView.
    override fun onDestroyView() {
        super.onDestroyView()
        startBitmap.recycle()
        stopBitmap.recycle()
        aMap?.clear()
        aMap = null
        mapView.onDestroy()
        container.removeAllViews()
    }

    // This callback and the three that follow forward lifecycle events to the MapView, which the
    // AMap SDK needs for rendering and state.
    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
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

    //删除单个/存储记录
    private inner class DeleteRecordListener constructor(
        private val plateNumber: String?,
        private val index: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            showProgress()
            // Sends the plate (null for clear-all) with the fixed arguments 2 and 1; the response
            // is handled by DeleteRecordObserver.
            viewModel.queryData(plateNumber, 2, 1)
                .observe(this@TrackMapFragment, DeleteRecordObserver())
        }

        private inner class DeleteRecordObserver : Observer<ApiResponse<Any>> {
            override fun onChanged(response: ApiResponse<Any>) {
                dismissProgress()
                showToast(response.msg)
                // On success, index -1 clears the adapter's backing list and refreshes all rows;
                // any other index removes only that row.
                if (response.isSuccessful()) {
                    if (index != -1) {
                        adapter.removeItem(index)
                    } else {
                        adapter.getItems().clear()
                        adapter.notifyDataSetChanged()
                    }
                }
                // Runs even when the request fails, so the clear-all link always matches the
                // adapter's current contents.
                tvClearQueryRecording.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    // Also clears the map as a side effect before converting the points, which is what makes each
    // draw replace the last one.
    private fun toLatLngs(data: List<TracePoint>): MutableList<LatLng> {
        aMap?.clear()
        val latLngList = mutableListOf<LatLng>()
        data.forEach {
            // Points outside the valid ranges are dropped and the bounds are inclusive: latitude
            // 91 is skipped, while -90 and 180 are kept.
            if ((it.lat < -90 || it.lat > 90) || (it.lng < -180 || it.lng > 180)) {
                return@forEach
            }
            latLngList.add(LatLng(it.lat, it.lng))
        }
        return latLngList
    }
}
