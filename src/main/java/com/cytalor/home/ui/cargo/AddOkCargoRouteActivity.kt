/*
 * Screen for adding a new subscribed cargo route or editing one passed in the "data" extra. All
 * form state lives in one shared requestParams object. It is filled from the existing route on
 * create, then updated by each picker dialog's callback, which also writes the matching label.
 * Submitting sends requestParams through viewModel.addRoute and observes the result. Edit mode
 * asks for confirmation first, and in add mode addedCount caps further additions at 10.
 */
package com.cytalor.home.ui.cargo

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.cytalor.zyb.R.layout as HomeLayouts
import app.res.drawable2.HomeRouteIds
import app.home.route.callback.ResultCallback
import app.ui.util.extraOf
import app.ui.showToast
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.RegionPickerCallback
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.home.bean.AddOkCargoRouteRequestParams
import com.cytalor.home.bean.OkCargoRoute
import com.cytalor.home.dialog.RouteTypeDialog
import com.cytalor.home.vm.AddOkCargoRouteViewModel

class AddOkCargoRouteActivity : BaseActivity() {
    override val contentViewResId = HomeLayouts.home_activity_add_ok_cargo_activity
    val viewModel: AddOkCargoRouteViewModel by activityViewModelDelegate(AddOkCargoRouteViewModel::class)
    /**
     * Null means add mode and non-null means edit mode; this check picks the title, the button
     * text, the submit path and the post-success behaviour.
     */
    val routeData by extraOf<OkCargoRoute>("data")
    /**
     * Starts from the "count" extra, or 0 when the extra is absent, and grows by one per
     * successful add; it is compared against 10 in submitRoute.
     */
    private var addedCount = 0
    /**
     * The single request object that every picker callback mutates and submitRoute sends; it is
     * reset with clear() when the user continues adding.
     */
    private var requestParams = AddOkCargoRouteRequestParams()

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText(if (routeData == null) "添加订阅路线" else "编辑订阅路线")
        findViewById<TextView>(HomeRouteIds.tvSubmit).text = if (routeData == null) "确定添加" else "确定修改"
        addedCount = intent.getIntExtra("count", 0)
        routeData?.let {
            findViewById<TextView>(HomeRouteIds.tvStart).text =
                if (!TextUtils.isEmpty(it.start) && it.start_distance != 0) "${it.start}  ${it.start_distance}公里" else it.start
            findViewById<TextView>(HomeRouteIds.tvEnd).text =
                if (!TextUtils.isEmpty(it.arrive) && it.arrive_distance != 0) "${it.arrive}  ${it.arrive_distance}公里" else it.arrive
            findViewById<TextView>(HomeRouteIds.tvCarTypeLength).text = "${it.car_type}  ${it.car_length}"
            findViewById<TextView>(HomeRouteIds.tvRouteType).text = if (it.back_type == 1) "当天" else "长期"
            // The region parts are joined with '*' in province*city*district order, e.g. "P*C*D".
            requestParams.start = "${it.start_province}*${it.start_city}*${it.start_district}"
            requestParams.arrive = "${it.arrive_province}*${it.arrive_city}*${it.arrive_district}"
            // The unit suffix is added even when the distance is 0, so 0 is stored as "0公里".
            requestParams.start_distance = "${it.start_distance}公里"
            requestParams.arrive_distance = "${it.arrive_distance}公里"
            requestParams.car_type = it.car_type_id
            // Strips the "米" suffix, so "4.2米" becomes "4.2"; a null length stays null.
            requestParams.car_length = it.car_length?.replace("米", "")
            requestParams.route_type = it.back_type
            // route_id is copied only here, so it is set only in edit mode.
            requestParams.route_id = it.route_id
        }
        findViewById<TextView>(HomeRouteIds.tvStart).setOnClickListener {
            SelectAddressDialog.Builder(
                1,
                "请选择出发地", null, false, false, km = true,
                callback = object : RegionPickerCallback() {
                    // Holds the region text from onRegionIdsPicked so that onDisplayUpdated can
                    // combine it with the distance later.
                    var text: String? = null
                    override fun onKmPicked(km: String) {
                        super.onKmPicked(km)
                        requestParams.start_distance = "${km}公里"
                    }

                    override fun onRegionIdsPicked(
                        text: String,
                        ids: String
                    ) {
                        super.onRegionIdsPicked(text, ids)
                        this.text = text
                        requestParams.start = ids
                    }

                    override fun onDisplayUpdated() {
                        super.onDisplayUpdated()
                        // start_distance already carries its unit, giving e.g. "X  10公里". If no km
                        // was picked in this dialog, the earlier start_distance value is shown.
                        findViewById<TextView>(HomeRouteIds.tvStart).text =
                            "$text  ${requestParams.start_distance}"
                    }
                }).show(supportFragmentManager)
        }
        findViewById<TextView>(HomeRouteIds.tvEnd).setOnClickListener {
            // Mirrors the start picker but writes the arrive fields and the tvEnd label.
            SelectAddressDialog.Builder(
                1,
                "请选择目的地", null, false, false, km = true,
                callback = object : RegionPickerCallback() {
                    var text: String? = null
                    override fun onKmPicked(km: String) {
                        super.onKmPicked(km)
                        requestParams.arrive_distance = "${km}公里"

                    }

                    override fun onRegionIdsPicked(
                        text: String,
                        ids: String
                    ) {
                        super.onRegionIdsPicked(text, ids)
                        this.text = text
                        requestParams.arrive = ids
                    }

                    override fun onDisplayUpdated() {
                        super.onDisplayUpdated()
                        findViewById<TextView>(HomeRouteIds.tvEnd).text =
                            "$text  ${requestParams.arrive_distance}"
                    }
                }).show(supportFragmentManager)
        }
        findViewById<TextView>(HomeRouteIds.tvCarTypeLength).setOnClickListener {
            // Allows a single type and a single length. The keys go into the request, while
            // showText only goes to the label.
            SelectCarTypeDialog.DialogBuilder(multiType = false, multiLength = false, callback = object : CarTypePickerCallback {
                override fun onCarTypeTextSelected(
                    showText: String,
                    carType: SelectCarType,
                    carLength: SelectCarType,
                ) {
                    super.onCarTypeTextSelected(showText, carType, carLength)
                    findViewById<TextView>(HomeRouteIds.tvCarTypeLength).text = showText
                    requestParams.car_type = carType.key
                    requestParams.car_length = carLength.key
                }
            }).show(supportFragmentManager)
        }
        findViewById<TextView>(HomeRouteIds.tvRouteType).setOnClickListener {
            RouteTypeDialog.Builder(listener = object : ResultCallback {
                override fun onResult(text: String, key: Int) {
                    findViewById<TextView>(HomeRouteIds.tvRouteType).text = text
                    // The dialog's key becomes route_type directly; when editing, back_type 1 was
                    // shown with the "当天" label.
                    requestParams.route_type = key
                }

            }).show(supportFragmentManager)
        }
        // Add mode submits at once. Edit mode submits only when the confirmation dialog's right
        // button is pressed.
        findViewById<TextView>(HomeRouteIds.tvSubmit).setOnClickListener {
            if (routeData == null) {
                submitRoute()
            } else {
                CommonUseDialog.Builder(
                    text = "路线修改后，原路线匹配的\n货源信息不再展示，是否确认修改？",
                    rightBtnText = "确定",
                    leftBtnText = "不需要",
                    rightBtnClickListener = { submitRoute() }).show(supportFragmentManager)
            }

        }
    }

    /**
     * Shows progress, then observes the result of addRoute with this activity as the lifecycle
     * owner. Progress is hidden on every result, whether it succeeded or failed.
     */
    fun submitRoute() {
        showProgressDialog()
        viewModel.addRoute(requestParams).observe(this) {
            hideProgressDialog()
            // On failure only the message is shown and the form keeps its values, so the user can
            // resubmit.
            if (!it.isSuccessful) {
                showToast(it.msg)
                return@observe
            }
            // In edit mode a success just shows the message and closes the screen.
            if (routeData != null) {
                showToast(it.msg)
                finish()
            } else {
                addedCount += 1
                // Example: a "count" extra of 9 becomes 10, so means is true. The left button is
                // then hidden and the right button finishes the screen. A count of 3 becomes 4,
                // and the user is offered to continue.
                val means = addedCount >= 10
                CommonUseDialog.Builder(
                    false,
                    "恭喜您",
                    showTitle = true,
                    text = if (means) "成功添加一条路线\n每位司机最多可添加10条" else "成功添加一条路线\n是否需要继续添加",
                    isLeftBtnHide = means,
                    rightBtnText = if (means) "确定" else "继续添加",
                    leftBtnText = "不需要",
                    leftBtnClickListener = { finish() },
                    rightBtnClickListener = {
                        if (addedCount >= 10) {
                            finish()
                        } else {
                            // Continuing resets the request and clears the three picker labels.
                            // The route type label is reset to "长期", the label used when back_type
                            // is not 1.
                            requestParams.clear()
                            findViewById<TextView>(HomeRouteIds.tvStart).text = null
                            findViewById<TextView>(HomeRouteIds.tvEnd).text = null
                            findViewById<TextView>(HomeRouteIds.tvCarTypeLength).text = null
                            findViewById<TextView>(HomeRouteIds.tvRouteType).text = "长期"
                        }
                    }
                ).show(supportFragmentManager)


            }
        }
    }
}
