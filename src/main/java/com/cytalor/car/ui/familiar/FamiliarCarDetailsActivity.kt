/*
 * Shows the details of one car, looked up by the "id" intent extra, by filling a fixed layout from
 * a view-model request and wiring its buttons to other screens. Each onResume shows the loading
 * view and calls loadCarDetails, whose LiveData result goes to DetailsObserver. On success that
 * observer fills every view and then asks for cooperation routes by the car's phone, which fill a
 * second list. The nested click listeners keep the loaded details and reach the activity through
 * the observer's activity field to start screens by class name, confirm deletion or submit a call
 * record. Both adapters are lateinit, so afterOnCreate has to set them before any result reaches
 * them.
 */
package com.cytalor.car.ui.familiar

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.isInvisible
import app.ui.util.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.drawable as DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.id as ResourceIds
import app.car.adapter.CarEvaluateBinder
import app.car.adapter.setStatusTag
import app.car.adapter.CooperationRouteBinder
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getColorCompat
import app.ui.buildDisplayName
import app.ui.util.extraOf
import app.imageengine.glide.loadNetworkImage
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import app.event.bus.EventBus as EventPoster
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.bean.CooperationRoute
import com.cytalor.car.bean.EvaluateTemplate
import com.cytalor.car.bean.FamiliarCarDetails
import com.cytalor.car.vm.FamiliarCarDetailsViewModel
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.RealTimeLocation
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.ShareSigningDialog
import com.cytalor.common.widget.RatingStarView

class FamiliarCarDetailsActivity : BaseActivity() {

    val viewModel: FamiliarCarDetailsViewModel by activityViewModelDelegate(FamiliarCarDetailsViewModel::class)
    /**
     * Falls back to an empty string when the extra is absent; the same value is used for the
     * details request and as the id that CallClickListener passes to submitRequest.
     */
    val id: String by extraOf("id", "")
    private lateinit var adapterCooperation: MultiTypeAdapter
    private lateinit var adapterEvaluate: MultiTypeAdapter
    override val contentViewResId: Int = LayoutIds.car_activity_familiar_car_details

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("熟车详情")

        // The cooperation adapter binds CooperationRoute items and the evaluation adapter binds
        // EvaluateTemplate items, matching what loadCooperationRoutes and DetailsObserver later
        // pass to setItems.
        adapterCooperation = MultiTypeAdapter().apply {
            register(CooperationRoute::class.java, CooperationRouteBinder())
        }
        adapterEvaluate = MultiTypeAdapter().apply {
            register(EvaluateTemplate::class.java, CarEvaluateBinder())
        }
        findViewById<RecyclerView>(ResourceIds.recyclerViewCooperation).setupRecycler(
                adapterCooperation,
                LinearLayoutManager(this)
        )
        // The listener reads isChecked after the click has toggled the box, so the route list is
        // shown exactly while the box is checked; the state before the first click comes from the
        // layout, not from code.
        findViewById<CheckBox>(ResourceIds.cbNumberCooperation).setOnClickListener {
            findViewById<RecyclerView>(ResourceIds.recyclerViewCooperation).isVisible =
                    findViewById<CheckBox>(ResourceIds.cbNumberCooperation).isChecked
        }
        // The layout manager reports that it cannot scroll vertically, so the evaluation list
        // itself never scrolls.
        findViewById<RecyclerView>(ResourceIds.recyclerViewEvaluate).setupRecycler(
                adapterEvaluate,
                object : LinearLayoutManager(this@FamiliarCarDetailsActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        )
    }

    /**
     * Runs on every resume, not only the first, so coming back from the edit or certification
     * screens reloads the data; each call starts a new request and attaches another observer.
     */
    override fun onResume() {
        super.onResume()
        showLoadingView()
        loadCarDetails()
    }

    @SuppressLint("SetTextI18n")
    fun loadCarDetails() {
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // the activity is active.
        viewModel.getFamiliarCarDetails(id).observe(this, DetailsObserver(this))
    }

    /**
     * A failed response shows the error view and leaves all views untouched; a successful response
     * with null data shows the content view but fills nothing.
     */
    private class DetailsObserver(val activity: FamiliarCarDetailsActivity) : Observer<ApiResponse<FamiliarCarDetails>> {

        override fun onChanged(it: ApiResponse<FamiliarCarDetails>) {
            if (!it.isSuccessful) {
                activity.showErrorView()
                return
            }
            activity.showContentView()
            it.data?.apply {
                // The tag appears only when will_stale_dated is exactly 1; any other value hides
                // it, while its click listener is still attached.
                activity.findViewById<TextView>(ResourceIds.tvTag).isVisible = will_stale_dated == 1
                activity.findViewById<TextView>(ResourceIds.tvTag).setOnClickListener(CertificationClickListener(this, this@DetailsObserver))
                setStatusTag(activity.findViewById(ResourceIds.tvStatus), activity.findViewById(ResourceIds.llInvitationToSign), status, empower)
                activity.findViewById<RoundedImageView>(ResourceIds.ivHeadPortrait).loadNetworkImage(
                        head_img,
                        DrawableIds.common_icon_default_head_portrait,
                        DrawableIds.common_icon_default_head_portrait,
                        width = 75,
                        height = 75
                )
                activity.findViewById<TextView>(ResourceIds.tvUserName).text = name
                // Each badge shows only for the exact value 1, so 0 or any unexpected number hides
                // it.
                activity.findViewById<ImageView>(ResourceIds.ivTagAuth).isVisible = personal_cert_car == 1
                activity.findViewById<ImageView>(ResourceIds.ivTagCompany).isVisible = company_cert_car == 1
                activity.findViewById<ImageView>(ResourceIds.ivTagVehicle).isVisible = car_status == 1
                activity.findViewById<TextView>(ResourceIds.tvCarInfo).text = buildDisplayName(lincense_c, car_type, weight, false)
                // TextUtils.isEmpty treats null as empty, so when register_time is null the row is
                // hidden even though the text template still gets set.
                activity.findViewById<TextView>(ResourceIds.tvAuthDate).isVisible =
                        !TextUtils.isEmpty(this.register_time)
                activity.findViewById<TextView>(ResourceIds.tvAuthDate).text = "认证时间：${this.register_time}"
                activity.findViewById<TextView>(ResourceIds.tvNewTime).isVisible =
                        !TextUtils.isEmpty(this.now_time)
                activity.findViewById<TextView>(ResourceIds.tvNewTime).text = "${now_time}: "
                // isInvisible is used instead of isVisible, so an empty address keeps its space in
                // the layout while the other empty rows collapse.
                activity.findViewById<TextView>(ResourceIds.tvNewLocation).isInvisible =
                        TextUtils.isEmpty(this.address)
                activity.findViewById<TextView>(ResourceIds.tvNewLocation).text = address
                activity.findViewById<TextView>(ResourceIds.tvNewLocation).setOnClickListener(LocationClickListener(this, this@DetailsObserver))
                activity.findViewById<AppCompatTextView>(ResourceIds.tvLocationBtn).setOnClickListener(GetLocationClickListener(this, this@DetailsObserver))
                activity.findViewById<TextView>(ResourceIds.tvStart).text = start
                activity.findViewById<TextView>(ResourceIds.tvEnd).text = end
                // The distance row shows when either end is non-empty, and the km text is always
                // set; for example km 12 gives "12km".
                activity.findViewById<ConstraintLayout>(ResourceIds.clKm).isVisible =
                        !TextUtils.isEmpty(this.start) || !TextUtils.isEmpty(this.end)
                activity.findViewById<TextView>(ResourceIds.tvKm).text = "${this.km}km"
                // Only 1 and 2 have their own labels; every other group value, including 0, gets
                // the third label.
                activity.findViewById<TextView>(ResourceIds.tvCarSort).text = when (group) {
                    1 -> {
                        "社会车辆"
                    }
                    2 -> {
                        "车队"
                    }
                    else -> "自有"
                }
                // Evaluate levels 1..4 map to the radio buttons in reverse order
                when (evaluate) {
                    // For example evaluate 2 checks rbEvaluate3 and evaluate 4 checks rbEvaluate1.
                    1 -> {
                        activity.findViewById<RadioButton>(ResourceIds.rbEvaluate4).isChecked = true
                    }
                    2 -> {
                        activity.findViewById<RadioButton>(ResourceIds.rbEvaluate3).isChecked = true
                    }
                    3 -> {
                        activity.findViewById<RadioButton>(ResourceIds.rbEvaluate2).isChecked = true
                    }
                    4 -> {
                        activity.findViewById<RadioButton>(ResourceIds.rbEvaluate1).isChecked = true
                    }
                    else -> {
                        // Any value outside 1..4 also checks rbEvaluate1, the same result as
                        // evaluate 4.
                        activity.findViewById<RadioButton>(ResourceIds.rbEvaluate1).isChecked = true
                    }
                }
                activity.findViewById<TextView>(ResourceIds.tvRemark).text = remark
                activity.findViewById<CheckBox>(ResourceIds.cbNumberCooperation).text = "合作次数：${this.num}次"
                // The cooperation row shows only when num is above zero; num 3, for instance, puts
                // 3 into the checkbox text.
                activity.findViewById<LinearLayout>(ResourceIds.llNumberCooperation).isVisible =
                        this.num > 0
                // A null phone is sent as an empty string; if this second request fails, the whole
                // screen switches to the error view even though the details loaded.
                activity.loadCooperationRoutes(phone ?: "")
                activity.findViewById<RatingStarView>(ResourceIds.viewRatingStar).setRating(star)
                activity.adapterEvaluate.setItems(appraise_list)
                // Every listener captures this response's details object, so a later reload
                // replaces them with listeners that hold the newer data.
                activity.findViewById<LinearLayout>(ResourceIds.llEditCar).setOnClickListener(EditCarClickListener(this, this@DetailsObserver))
                activity.findViewById<LinearLayout>(ResourceIds.llDelCar).setOnClickListener(DeleteCarClickListener(this, this@DetailsObserver))
                activity.findViewById<LinearLayout>(ResourceIds.llInvitationToSign).setOnClickListener(InviteSignClickListener(this@DetailsObserver))
                activity.findViewById<AppCompatTextView>(ResourceIds.tvCall).setOnClickListener(CallClickListener(this, this@DetailsObserver))
            }
        }

        /**
         * The target screen is named by a class-name string, so a missing or unstartable activity
         * surfaces as an exception from startActivity; the catch turns it into a toast.
         */
        private class CertificationClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    Intent().run {
                        component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.certification2_4.DriverCertificationActivity"
                        )
                        putExtra("id", details.car_id)
                        activity.activity.startActivity(this)
                    }
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            }
        }

        private class LocationClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(details.l_x) || TextUtils.isEmpty(details.l_y)) {
                    return
                }
                try {
                    Intent().run {
                        component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.location.RealTimeLocationActivity"
                        )
                        val realTimeLocation = RealTimeLocation(
                                details.car_id ?: "",
                                details.data_from ?: "",
                                details.address ?: "",
                                details.name ?: "",
                                details.personal_cert_car,
                                details.l_x!!.toDouble(),
                                details.l_y!!.toDouble(),
                                3
                        )
                        putExtra("KEY_DATA", realTimeLocation)
                        activity.activity.startActivity(this)
                    }
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            }
        }

        private class GetLocationClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    Intent().run {
                        component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.location.GetLocationActivity"
                        )
                        putExtra("KEY_TYPE", 1)
                        putExtra("KEY_PLATE_LICENSE", details.lincense_c)
                        putExtra("KEY_MOBILE", details.phone)
                        activity.activity.startActivity(this)
                    }
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            }
        }

        private class EditCarClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Status 0 always opens the information screen with source 1. Status 1 opens
                // certification with editSource 1 when will_stale_dated is 1, otherwise the
                // information screen. Statuses 2 and 3 open certification with editSource 1. Any
                // other status does nothing.
                when (details.status) {
                    0 -> {
                        try {
                            Intent().run {
                                component = ComponentName(
                                        BaseApplication.sApp,
                                        "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                                )
                                putExtra("id", details.car_id)
                                putExtra("source", 1)
                                activity.activity.startActivity(this)
                            }
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                    1 -> {
                        if (details.will_stale_dated == 1) {
                            try {
                                Intent().run {
                                    component = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.car.ui.certification2_4.DriverCertificationActivity"
                                    )
                                    putExtra("id", details.car_id)
                                    putExtra("editSource", 1)
                                    activity.activity.startActivity(this)
                                }
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                        } else {
                            try {
                                Intent().run {
                                    component = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                                    )
                                    putExtra("id", details.car_id)
                                    putExtra("source", 1)
                                    activity.activity.startActivity(this)
                                }
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                        }
                    }
                    2, 3 -> {
                        try {
                            Intent().run {
                                component = ComponentName(
                                        BaseApplication.sApp,
                                        "com.cytalor.car.ui.certification2_4.DriverCertificationActivity"
                                )
                                putExtra("id", details.car_id)
                                putExtra("editSource", 1)
                                activity.activity.startActivity(this)
                            }
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                }
            }
        }

        private class DeleteCarClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null car_id becomes an empty string, so the confirmation dialog always opens.
                activity.activity.confirmDeleteCar(details.car_id ?: "")
            }
        }

        private class InviteSignClickListener(private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is given only the fragment manager, with no car data.
                ShareSigningDialog().showSafely(activity.activity.supportFragmentManager)
            }
        }

        private class CallClickListener(private val details: FamiliarCarDetails, private val activity: DetailsObserver) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The id passed here is the activity's intent extra, not the car_id field,
                // together with data_from, which falls back to an empty string when null.
                activity.activity.submitRequest(activity.activity.id, details.data_from ?: "")
            }
        }

    }

    /**
     * The request runs only from the dialog's right button. The progress dialog is hidden on every
     * result. A failure shows the response message and keeps the screen open. Success posts an
     * event and then finishes the activity.
     */
    fun confirmDeleteCar(id: String) {
        CommonUseDialog.Builder(
                text = "是否要从列表中删除该熟车?",
                titleTextColor = getColorCompat(ColorRes.common_color_ff5a5a),
                rightBtnText = "删除",
                rightBtnTextColor = getColorCompat(ColorRes.common_color_ff9624),
                rightBtnClickListener = View.OnClickListener {
                    showProgressDialog()
                    viewModel.operateFamiliarCar(id).observe(this) {
                        hideProgressDialog()
                        if (!it.isSuccessful) {
                            showToast(it.msg)
                            return@observe
                        }
                        // The event carries a null payload, so this string is its only identifying
                        // content.
                        EventPoster.post("熟车详情删除熟车，移除列表对应熟车", null)
                        finish()
                    }
                }
        )
                .show(supportFragmentManager)
    }

    fun loadCooperationRoutes(phone: String) {
        // The second argument is always 1 here. Results are observed on this activity's lifecycle.
        viewModel.getCooperationRoutes(phone, 1).observe(this) {
            if (!it.isSuccessful) {
                showErrorView()
                return@observe
            }
            // The list receives the response data exactly as returned, with no filtering.
            adapterCooperation.setItems(it.data)
        }
    }

    /**
     * The progress dialog stays up until a response arrives. The whole response, successful or
     * not, is then passed on to toAuthenticationOrCall.
     */
    fun submitRequest(id: String, dataFrom: String) {
        showProgressDialog()
        viewModel.submitFamiliarCarRecord(id, dataFrom).observe(this) {
            hideProgressDialog()
            this.toAuthenticationOrCall(it)
        }
    }
}
