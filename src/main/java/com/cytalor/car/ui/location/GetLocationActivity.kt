/*
 * Shows a vehicle or driver position on an AMap map, using the type, search condition, plate and
 * mobile values passed in the launching intent. afterOnCreate sets up the title actions and the
 * map, shows the loading view, then calls loadLocation. loadLocation watches the view model's
 * result. On success it opens a SearchLocationResultDialog built from the status fields and, when
 * coordinates exist, drops a marker from createMarkerOptions and fills an info panel whose values
 * are coloured by highlightText. The MapView is looked up by id in each lifecycle callback and
 * given the matching event, while aMap is the map controller shared by setup, rendering and
 * teardown.
 */
package com.cytalor.car.ui.location

import app.ui.util.extraOf
import app.ui.showToast
import app.core.res.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as colorOf

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.vm.GetLocationViewModel
import com.cytalor.common.bean.MultiChannelLocation
import com.cytalor.common.dialog.SearchLocationResultDialog

import java.util.regex.Pattern

/**
 * 获取位置信息
 */
class GetLocationActivity : BaseActivity() {
    private val layoutResId: Int = R.layout.car_activity_get_location
    /**
     * Set once in afterOnCreate and reused by loadLocation and onDestroy; the safe calls make
     * every map step a no-op while it is null.
     */
    private var aMap: AMap? = null
    /**
     * Source of the location result that loadLocation observes.
     */
    val viewModel: GetLocationViewModel by activityViewModelDelegate(GetLocationViewModel::class)
    /**
     * 获取位置类型
     */
    val loadType: Int by extraOf("KEY_TYPE", 0)
    /**
     * 搜索条件
     */
    val searchCondition: String? by extraOf("KEY_SEARCH_CONDITION")
    /**
     * 车牌号
     */
    val plateLicense: String? by extraOf("KEY_PLATE_LICENSE")
    /**
     * 手机号码
     */
    val mobile: String? by extraOf("KEY_MOBILE")

    /**
     * Layout swapped in by showErrorView when the request fails.
     */
    override fun errorLayoutResId(): Int = R.layout.car_layout_get_location_exception

    override val contentViewResId: Int get() = layoutResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must get the saved state here, after super has set the content view, so
        // that findViewById can find it.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    /**
     * The map view keeps its own state in the same bundle as the activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    /**
     * Each pause and resume is passed to the map view so it stops and restarts drawing along with
     * the activity.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Markers are removed before the map view is destroyed, because the controller belongs to
        // that view.
        aMap?.clear()
        findViewById<MapView>(R.id.mapView).onDestroy()
        // Drops the child views of the container once the map has been torn down.
        val container = findViewById<LinearLayout>(R.id.container)
        container.removeAllViews()
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("定位页面")
        // The title's right action opens the history screen by class name, so a missing screen
        // shows the toast instead of crashing.
        setTitleRight("历史定位") {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.car.ui.location.HistoricalPositioningActivity"
                )
                // Plate and mobile from the incoming intent are passed on under new extra keys.
                intent.putExtra("plate_license", plateLicense)
                intent.putExtra("mobile", mobile)
                startActivity(intent)
            } catch (throwable: Throwable) {
                showToast("找不到页面")
            }
        }
        // The elvis keeps an existing controller, so the map is set up only on the first call; the
        // non-null assertion throws if the view has no map.
        aMap = aMap ?: findViewById<MapView>(R.id.mapView).map!!.apply {
            mapType = AMap.MAP_TYPE_NORMAL
            uiSettings.apply {
                isCompassEnabled = true
                isZoomControlsEnabled = false
                logoBottomMargin = -50//隐藏logo
                logoLeftMargin = -50
            }
        }
        // Closing hides the info panel only; the marker stays on the map.
        findViewById<ImageView>(R.id.ivCloseWindow).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clMessage).visibility = View.GONE
        }
        showLoadingView()
        // Uses the values read from the intent; the loading view shown just before is replaced by
        // content or error once the observer fires.
        loadLocation(loadType, searchCondition, plateLicense, mobile)
    }

    @SuppressLint("SetTextI18n")
    fun loadLocation(
        type: Int,
        searchCondition: String?,
        plateLicense: String?,
        mobile: String?
    ) {
        // The result is observed with this activity as lifecycle owner, so each call adds its own
        // observer and it ends when the activity is destroyed.
        viewModel.getLocation(type, searchCondition, plateLicense, null)
            .observe(this, Observer {
                hideProgressDialog()
                if (it.isSuccessful()) {
                    showContentView()
                    val data = it.data
                    if (data != null) {
                        // The raw status string becomes the dialog title, or an empty string when
                        // it is null.
                        val messageTitle = data.location_status ?: ""
                        // On the success status the body is the info, a blank line and the time,
                        // e.g. "info\n\n定位时间：10:05"; any other status shows the info alone.
                        val message: String = when (data.location_status ?: "") {
                            "定位成功" -> "${data.location_info ?: ""}\n\n定位时间：${data.latest_time ?: ""}"
                            else -> data.location_info ?: ""
                        }
                        // Two usage strings stacked on two lines, shown as the dialog's first
                        // extra text.
                        val messageRightBtn = "${data.location_usage_1 ?: ""}\n${
                            data.location_usage_2 ?: ""
                        }"
                        // The failure-reason text is never shown on success; otherwise it is shown
                        // only when a reason is present.
                        val messageLeftBtn = when (data.location_status ?: "") {
                            "定位成功" -> false //定位成功
                            else -> !TextUtils.isEmpty(data.location_failure_reason)
                        }
                        val messageLeftBtnTitle =
                            "${data.location_failure_reason ?: ""}\n定位时间：${data.latest_time ?: ""}"
                        // The dialog's left button is shown only for status 0 or 3.
                        val messageLeftBtnClickable = when (data.status) {
                            0, 3 -> true
                            else -> false
                        }
                        // This value is passed as the left button's background, so status 0 and 3
                        // get an orange button and other statuses a white one.
                        val messageLeftBtnTextColor = when (data.status) {
                            0 -> colorOf(R.color.common_color_ff9624)
                            1 -> colorOf(android.R.color.white)
                            3 -> colorOf(R.color.common_color_ff9624)
                            else -> colorOf(android.R.color.white)
                        }
                        // This value is passed as the left button's text colour, the opposite of
                        // the background: white on orange for 0 and 3, orange on white otherwise.
                        val messageLeftBtnRightTextColor = when (data.status) {
                            0 -> colorOf(android.R.color.white)
                            1 -> colorOf(R.color.common_color_ff9624)
                            3 -> colorOf(android.R.color.white)
                            else -> colorOf(R.color.common_color_ff9624)
                        }
                        // Status 0 and 3 differ only in this label; the other labels belong to a
                        // button that stays hidden.
                        val messageLeftBtnText = when (data.status) {
                            0 -> "立即认证"
                            1 -> "确定"
                            3 -> "重新认证"
                            else -> "确定"
                        }
                        SearchLocationResultDialog.Builder(
                            title = messageTitle,
                            text = message,
                            showText1 = true,
                            text1 = messageRightBtn,
                            showText2 = messageLeftBtn,
                            text2 = messageLeftBtnTitle,
                            showLeftBtn = messageLeftBtnClickable,
                            leftBtnText = messageLeftBtnText,
                            leftBtnTextColor = messageLeftBtnRightTextColor,
                            leftBtnBackground = messageLeftBtnTextColor,
                            rightBtnText = "确定",
                            leftBtnClickListener = View.OnClickListener {
                            // Only status 0 and 3 open the auth screen; other statuses do nothing,
                            // matching the hidden button.
                            when (data.status) {
                                0, 3 -> {
                                    try {
                                        val intent = Intent()
                                        intent.component = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.auth.ui.UserAuthActivity"
                                        )
                                        startActivity(intent)
                                    } catch (e: Throwable) {
                                        showToast("找不到页面")
                                    }
                                }
                                else -> {
                                }
                            }
                        }).show(supportFragmentManager)
                        // The panel is hidden only when both coordinates are empty; if either is
                        // present both are parsed to doubles.
                        if (TextUtils.isEmpty(data.lat) && TextUtils.isEmpty(data.lng)) {
                            findViewById<ConstraintLayout>(R.id.clMessage).visibility = View.GONE
                        } else {
                            // Old markers are cleared so a new result leaves exactly one marker.
                            aMap?.clear()
                            val lng =
                                LatLng((data.lat ?: "").toDouble(), (data.lng ?: "").toDouble())
                            aMap?.addMarker(createMarkerOptions(lng, data))
                            aMap?.moveCamera(CameraUpdateFactory.changeLatLng(lng))
                            // Two separate camera moves: first centre on the point, then set zoom
                            // level 16.
                            aMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
                            findViewById<TextView>(R.id.tvLicensePlateNumber).text =
                                data.plate_license
                            // Only the time part is blackened: for "最后更新：12:30" the match covers
                            // characters 5 to 10.
                            findViewById<TextView>(R.id.tvTime).text = highlightText(
                                "最后更新：${data.latest_time ?: ""}",
                                data.latest_time ?: "", colorOf(android.R.color.black)
                            )
                            // The label puts the raw speed value in the template, while the
                            // highlight pattern falls back to an empty string when speed is null.
                            findViewById<TextView>(R.id.tvSpeed).text = highlightText(
                                "当前车速：${data.speed}",
                                data.speed ?: "", colorOf(android.R.color.black)
                            )
                            findViewById<TextView>(R.id.tvDirection).text = highlightText(
                                "行驶方向：${data.direction}",
                                data.direction ?: "", colorOf(android.R.color.black)
                            )
                            findViewById<TextView>(R.id.tvLocationMsg).text = data.address
                            // Type 1 shows the car icon; any other type, null included, shows the
                            // driver icon.
                            findViewById<ImageView>(R.id.ivCarIcon).setImageResource(
                                when (data.type) {
                                    1 -> R.drawable.common_icon_car_img
                                    else -> R.drawable.common_icon_driver_img
                                }
                            )
                            // Shown again after each successful result with coordinates, even if
                            // the user closed it earlier.
                            findViewById<ConstraintLayout>(R.id.clMessage).visibility = View.VISIBLE
                        }
                    }
                } else {
                    showToast(it.msg)
                    showErrorView()
                }
            })
    }

    /**
     * 创建标记
     */
    fun createMarkerOptions(lng: LatLng, multiChannelLocation: MultiChannelLocation): MarkerOptions {
        // Inflated against the MapView for layout params but not attached, then drawn into the
        // marker bitmap.
        val markerView = LayoutInflater.from(this).inflate(
            R.layout.common_layout_marker_runningman,
            findViewById<MapView>(R.id.mapView), false
        )
        // The title joins the raw coordinate strings with a dash, e.g. "30.1-120.2"; a flat marker
        // lies on the map plane and turns with it.
        return MarkerOptions()
            .position(lng)
            .title("${multiChannelLocation.lat}-${multiChannelLocation.lng}")
            .snippet(multiChannelLocation.address)
            .icon(BitmapDescriptorFactory.fromView(markerView))
            .setFlat(true)
            .visible(true)
    }

    /**
     * 高亮字段
     */
    fun highlightText(
        source: String,
        regex: String,
        @ColorInt highlightColor: Int
    ): SpannableString {
        val spannableString = SpannableString(source)
        // The value itself is compiled as a regex, so its characters are read as pattern syntax
        // and not matched literally.
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(spannableString)

        // Every match gets its own span, so a value that appears twice in the source is coloured
        // twice.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val colorSpan = ForegroundColorSpan(highlightColor)
            // With exclusive edges, text typed later at either end of a match is not coloured.
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }
}
