/*
 * Collects an application for a free business card: a style, a usual residence, a vehicle, up to
 * three routes, a mailing address, a name, a phone number and a detailed address. Each picker
 * callback writes IDs into the one shared requestParams and shows readable text in its TextView.
 * The vehicle is picked on a separate screen and returns through onActivityResult under request
 * code 101. On Apply, the form checks the TextView texts, copies the typed fields into
 * requestParams, and submits them through the view model.
 */
package com.cytalor.me.ui.card

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.core.module.R
import me.card.listener.BusinessCardStyleListener
import app.imagecompress.JsonUtils
import app.picker.filter.RegionPickerCallback
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.Province
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.me.bean.BusinessCardStyle
import com.cytalor.me.bean.FreeBusinessCardRequestParams
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle
import com.cytalor.me.dialog.SelectBusinessCardStyleDialog
import com.cytalor.me.vm.FreeBusinessCardViewModel
import kotlinx.android.synthetic.main.me_activity_free_business_card.*

/**
 * 我的 - 免费名片
 */
class FreeBusinessCardActivity : BaseActivity() {

    override val contentViewResId: Int = R.layout.me_activity_free_business_card

    private val viewModel by activityViewModelDelegate(FreeBusinessCardViewModel::class)
    // Every picker callback changes this single instance, and it is never reset, so picking again
    // only overwrites that one field.
    private val requestParams = FreeBusinessCardRequestParams()

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("免费名片")

        tvStyle.setOnClickListener {
            SelectBusinessCardStyleDialog(object : BusinessCardStyleListener {
                override fun onStyleSelected(view: View, data: BusinessCardStyle, position: Int) {
                    // The style's id is what gets submitted, while its text and small icon are
                    // only for display.
                    requestParams.img_type = data.id
                    tvStyle.text = data.text
                    // In the relative-drawable call, the second argument is the top slot, so the
                    // icon sits above the style text.
                    tvStyle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        app.ui.util.getDrawable(data.iconSmall),
                        null,
                        null
                    )
                }
            }).showSafely(supportFragmentManager)
        }
        tvUsualPlaceOfResidence.setOnClickListener {
            SelectAddressDialog.Builder(
                title = "设置常驻地",
                isProvinceLimit = false,
                isCityLimit = false,
                isDistrictLimit = false,
                listener = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        // The ids string from the picker is stored exactly as received, and the
                        // matching text is shown to the user.
                        requestParams.usually_location = ids
                        tvUsualPlaceOfResidence.text = text
                    }
                }).show(supportFragmentManager)
        }
        tvVehicle.setOnClickListener {
            try {
                val intent = Intent()
                // The vehicle screen is started by its class-name string, so renaming or moving
                // that class breaks this call without any compile error.
                intent.component =
                    ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.me.ui.card.FreeBusinessCardSelectVehicleActivity"
                    )
                // Request code 101 must match the check in onActivityResult, or the picked vehicle
                // is ignored.
                this.startActivityForResult(intent, 101)
            } catch (t: Throwable) {
                showToast("找不到页面")
            }
        }
        // Route numbers 1 to 3 select both the requestParams field (usually_run_one/two/three) and
        // the TextView that selectRoute fills.
        tvRoute1.setOnClickListener { selectRoute(1) }
        tvRoute2.setOnClickListener { selectRoute(2) }
        tvRoute3.setOnClickListener { selectRoute(3) }
        tvMailingAddress.setOnClickListener {
            SelectAddressDialog.Builder(
                title = "请选择邮寄地址",
                isProvinceLimit = false,
                isCityLimit = false,
                isDistrictLimit = false,
                listener = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        requestParams.send_location = ids
                        tvMailingAddress.text = text
                    }
                }).show(supportFragmentManager)
        }
        // Checks run top to bottom, and only the first empty field is reported before returning.
        // Picker-backed fields are judged by their TextView text, so those texts must stay empty
        // until a picker or the vehicle result sets them.
        tvApply.setOnClickListener {
            if (TextUtils.isEmpty(etName.text.toString())) {
                showToast("请输入姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etPhone.text.toString())) {
                showToast("请输入电话")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tvUsualPlaceOfResidence.text.toString())) {
                showToast("请选择常驻地")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tvVehicle.text.toString())) {
                showToast("请选择车辆")
                return@setOnClickListener
            }
            // This check passes when any one of the three route texts is filled in.
            if (TextUtils.isEmpty(tvRoute1.text.toString())
                && TextUtils.isEmpty(tvRoute2.text.toString())
                && TextUtils.isEmpty(tvRoute3.text.toString())
            ) {
                showToast("至少填写一条路线")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tvMailingAddress.text.toString())) {
                showToast("请选择邮寄地址")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etDetailedAddress.text.toString())) {
                showToast("请输入详细地址")
                return@setOnClickListener
            }
            // The typed fields are copied only after all checks pass, while the picker-derived
            // fields were already stored as each pick was made.
            requestParams.name = etName.text.toString()
            requestParams.mobile = etPhone.text.toString()
            requestParams.send_address = etDetailedAddress.text.toString()
            showProgressDialog()
            // Every emission hides the progress dialog and shows the server message. Only a
            // successful result closes the screen, so a failure keeps the form filled in for a
            // retry.
            viewModel.submitFreeBusinessCard(requestParams).observe(this, Observer {
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) {
                    finish()
                }
            })
        }
    }

    // Builds one route from two chained dialogs, an origin and then a destination. routeStr and
    // routeList are created fresh on each call and captured by both callbacks. For example, origin
    // province P with city C, then destination province Q with city D, gives routeList [P, C, Q,
    // D] and text "originText destText".
    private fun selectRoute(routeNo: Int) {
        // 先选择出发地，确认后再选择目的地
        val routeStr = StringBuilder()
        val routeList = ArrayList<String>()
        SelectAddressDialog.Builder(
            1,
            "选择出发地",
            isProvinceLimit = false,
            isCityLimit = false,
            listener = object : RegionPickerCallback() {
                override fun onRegionIdsPicked(text: String, ids: String) {
                    super.onRegionIdsPicked(text, ids)
                    // The trailing space separates the origin text from the destination text
                    // appended later.
                    routeStr.append(text).append(" ")
                }

                override fun onRegionPicked(
                    province: Province?,
                    city: City?,
                    district: District?,
                    regionStr: String?
                ) {
                    super.onRegionPicked(province, city, district, regionStr)
                    // A province or city is added only when present, so a province-only pick adds
                    // one id instead of two.
                    if (province != null) {
                        // The !! throws if a picked region has no region_id.
                        routeList.add(province.region_id!!)
                    }
                    if (city != null) {
                        routeList.add(city.region_id!!)
                    }
                }

                // The destination dialog opens only after the origin is confirmed, so dismissing
                // the origin dialog leaves this route and its text unchanged.
                override fun onConfirm() {
                    super.onConfirm()
                    SelectAddressDialog.Builder(
                        1,
                        "选择目的地",
                        isProvinceLimit = false,
                        isCityLimit = false,
                        listener = object : RegionPickerCallback() {
                            override fun onRegionIdsPicked(text: String, ids: String) {
                                super.onRegionIdsPicked(text, ids)
                                routeStr.append(text)
                            }

                            override fun onRegionPicked(
                                province: Province?,
                                city: City?,
                                district: District?,
                                regionStr: String?
                            ) {
                                super.onRegionPicked(province, city, district, regionStr)
                                if (province != null) {
                                    routeList.add(province.region_id!!)
                                }
                                if (city != null) {
                                    routeList.add(city.region_id!!)
                                }
                            }

                            // The field and text are set only when the destination is confirmed,
                            // and the whole accumulated list is serialized to JSON.
                            override fun onConfirm() {
                                super.onConfirm()
                                when (routeNo) {
                                    1 -> {
                                        requestParams.usually_run_one =
                                            JsonUtils.instance.toJson(routeList)
                                    }
                                    2 -> {
                                        requestParams.usually_run_two =
                                            JsonUtils.instance.toJson(routeList)
                                    }
                                    3 -> {
                                        requestParams.usually_run_three =
                                            JsonUtils.instance.toJson(routeList)
                                    }
                                }
                                // The else branch falls back to tvRoute1, but the only callers
                                // pass 1, 2 or 3.
                                val textView = when (routeNo) {
                                    1 -> tvRoute1
                                    2 -> tvRoute2
                                    3 -> tvRoute3
                                    else -> tvRoute1
                                }
                                textView.text = routeStr.toString()
                            }
                        }).show(supportFragmentManager)
                }
            }).show(supportFragmentManager)
    }

    // Only a RESULT_OK reply to request code 101 is handled, and a null data intent is skipped.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 101 -> {
                if (data != null) {
                    // The vehicle screen must put a FreeBusinessCardSelectVehicle under
                    // "KeyIntentForData", because the non-null cast throws if the extra is missing
                    // or of another type.
                    val freeBusinessCardSelectVehicle =
                        data.getSerializableExtra("KeyIntentForData") as FreeBusinessCardSelectVehicle
                    // The license text is what the Apply check sees, and the vehicle id is what
                    // gets submitted.
                    tvVehicle.text = freeBusinessCardSelectVehicle.lincense_c
                    requestParams.car_id = freeBusinessCardSelectVehicle.id
                }
            }
        }
    }

    companion object
}
