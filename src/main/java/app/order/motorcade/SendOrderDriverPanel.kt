/*
 * Builds the driver-dispatch form of the send-order screen as an extension on SendOrderActivity.
 * It inflates a layout into layoutContent and wires each input so that it writes straight into the
 * activity's requestParams as the user types or picks. Visibility lambdas defined up front show or
 * hide the weight, date and boat-number rows and move the tap-blocking mask;
 * configuration.order_info drives them first, and the weight watcher drives them afterwards. A
 * phone lookup or a familiar-car result fills the driver and plate fields and decides whether the
 * mask stays and whether submit is enabled. Fee fields recompute the total freight on every
 * change, and submit checks the agreement box and requestParams.checkEmpty before calling
 * orderDispatch.
 */
@file:JvmName("SendOrderDriverPanel")

package app.order.motorcade

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.imagecompress.DateUtils
import app.order.R
import app.order.binder.SendOrderUserCarListener
import app.picker.filter.ValueCallback
import app.select.input.DecimalInputWatcher
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import app.ui.util.dpToPx
import app.ui.util.setClick
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.widget.SwitchView
import com.cytalor.order.bean.SendOrderUserCar
import com.cytalor.order.dialog.SendOrderSelectVehicleDialog
import com.cytalor.order.ui.order.send.SendOrderActivity
import java.math.BigDecimal
import java.util.Date

/**
 * Installed on layoutMask so the mask consumes taps itself. A view with a click listener is
 * clickable, so while the mask is visible, touches on the covered part of the form stop there and
 * never reach the fields underneath.
 */
private object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //阻止点击事件传递
    }
}

@SuppressLint("SetTextI18n")
fun SendOrderActivity.loadSendOrderDriver() {
    // Inflated with a null parent, then attached by addView. Every later lookup goes through
    // carView, and calling this function again would add a second copy of the layout.
    val carView = LayoutInflater.from(this).inflate(
        R.layout.order_layout_send_order_driver,
        null
    )
    findViewById<FrameLayout>(R.id.layoutContent).addView(carView)

    // Shows or hides the three views of the failure-message row together. A familiar-car pick
    // hides it, and a status lookup shows it only when it returns a non-empty message.
    val setFailingInfoVisibility: (visibility: Int) -> Unit = {
        carView.findViewById<TextView>(R.id.tvFailingInfoTitle).visibility = it
        carView.findViewById<ImageView>(R.id.ivFailingInfoStar).visibility = it
        carView.findViewById<TextView>(R.id.tvFailingInfo).visibility = it
    }

    // While visible, the mask swallows taps over the lower form. Only two paths hide it: a
    // familiar-car pick, or a lookup that returns user_type 1.
    carView.findViewById<FrameLayout>(R.id.layoutMask)
        .setOnClickListener(EmptyClickListener)

    // Only results with requestCode 113 and RESULT_OK are handled, which pairs this listener with
    // the familiar-car launch further down. The KeyIntentForData extra is cast straight to
    // FamiliarCar, so a result carrying another type throws ClassCastException.
    setSendOrderActivityResultListener(
        object : SendOrderActivity.ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK && requestCode == 113 && data != null) {
                    (data.getSerializableExtra("KeyIntentForData") as FamiliarCar)
                        .apply {
                            carView.findViewById<EditText>(R.id.etCellphoneNumber)
                                .setText(this.phone)
                            carView.findViewById<EditText>(R.id.etDriverName)
                                .setText(this.name)
                            carView.findViewById<EditText>(R.id.etDriverName)
                                .setClick(false)
                            carView.findViewById<TextView>(R.id.tvNumberPlate)
                                .text = lincense_c
                            carView.findViewById<TextView>(R.id.tvTrailerNumber)
                                .text = lincense_g
                            carView.findViewById<TextView>(R.id.tvNumberPlate)
                                .setClick(false)
                            carView.findViewById<TextView>(R.id.tvTrailerNumber)
                                .setClick(false)
                            // The phone is stored directly because the phone watcher ignores
                            // changes while its field lacks focus, so the setText above may not
                            // reach requestParams. The plate labels have no watchers, so their
                            // values must also be written here.
                            requestParams.driver_phone = phone
                            requestParams.driver_name = name
                            requestParams.lincense_c = lincense_c
                            requestParams.lincense_g = lincense_g
                            // A chosen familiar car ends in the same state as a lookup with
                            // user_type 1: the failure row is hidden, the mask is removed and
                            // submit is enabled with the active colour.
                            setFailingInfoVisibility(View.GONE)
                            carView.findViewById<FrameLayout>(R.id.layoutMask)
                                .visibility = View.GONE
                            findViewById<TextView>(R.id.tvSubmit)
                                .setClick(true)
                            findViewById<TextView>(R.id.tvSubmit)
                                .setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
                        }
                }
            }
        }
    )

    // Covers the transport-weight input row and its hint row. In this function it is only ever set
    // to GONE, for child orders or through resetLayout, and never turned back on.
    val setTransportWeightVisibility: (visibility: Int) -> Unit = {
        carView.findViewById<TextView>(R.id.tvTransportWeightTitle).visibility = it
        carView.findViewById<ImageView>(R.id.ivTransportWeightStar).visibility = it
        carView.findViewById<LinearLayout>(R.id.layoutTransportWeight).visibility = it
        carView.findViewById<TextView>(R.id.tvTransportWeightTitleMsg).visibility = it
        carView.findViewById<ImageView>(R.id.ivTransportWeightMsgStar).visibility = it
        carView.findViewById<TextView>(R.id.tvTransportWeightMsg).visibility = it
    }
    // Divider lines of the weight rows. In the non-child paths they are toggled together with the
    // date block, while the child-order branch hides them even though it shows the dates.
    val setTransportWeightLienVisibility: (visibility: Int) -> Unit = {
        carView.findViewById<View>(R.id.vTransportWeightTitleLien).visibility = it
        carView.findViewById<View>(R.id.vTransportWeightStarLien).visibility = it
        carView.findViewById<View>(R.id.vTransportWeightLien).visibility = it
    }
    // Shows or hides the loading date, unloading date and boat number as one block, and moves the
    // mask's top edge along with it.
    val setLoadingAndUnloadingDateAndBoatNumberVisibility: (visibility: Int) -> Unit = {
        carView.findViewById<TextView>(R.id.tvLoadingDateTitle).visibility = it
        carView.findViewById<View>(R.id.vLoadingDateTitleLien).visibility = it
        carView.findViewById<ImageView>(R.id.ivLoadingDateStar).visibility = it
        carView.findViewById<View>(R.id.vLoadingDateStarLien).visibility = it
        carView.findViewById<TextView>(R.id.tvLoadingDate).visibility = it
        carView.findViewById<View>(R.id.vLoadingDateLien).visibility = it
        carView.findViewById<TextView>(R.id.tvUnloadingDateTitle).visibility = it
        carView.findViewById<ImageView>(R.id.ivUnloadingDateStar).visibility = it
        carView.findViewById<TextView>(R.id.tvUnloadingDate).visibility = it
        carView.findViewById<View>(R.id.vUnloadingDateTitleLien).visibility = it
        carView.findViewById<View>(R.id.vUnloadingDateStarLien).visibility = it
        carView.findViewById<View>(R.id.vUnloadingDateLien).visibility = it
        carView.findViewById<TextView>(R.id.tvBoatNumberTitle).visibility = it
        carView.findViewById<ImageView>(R.id.ivBoatNumberStar).visibility =
            (if (it == View.VISIBLE) View.INVISIBLE else it)
        carView.findViewById<EditText>(R.id.etBoatNumber).visibility = it
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // For example, VISIBLE gives a topMargin of 356.dpToPx(), while GONE or INVISIBLE give
            // 204.dpToPx(). Fresh MATCH_PARENT params replace whatever the mask had.
            topMargin = if (it == View.VISIBLE) {
                356.dpToPx()
            } else {
                204.dpToPx()
            }
            carView.findViewById<FrameLayout>(R.id.layoutMask).layoutParams = this
        }
    }
    // Only the child-order branch turns these boat-number lines on, and resetLayout turns them
    // off. The weight watcher leaves them as they are.
    val setBoatNumberLienVisibility: (visibility: Int) -> Unit = {
        carView.findViewById<View>(R.id.vBoatNumberTitleLien).visibility = it
        carView.findViewById<View>(R.id.vBoatNumberStarLien).visibility = it
        carView.findViewById<View>(R.id.vBoatNumberLien).visibility = it
    }

    // Collapses every optional row and pulls the mask up to a 112dp top margin. Used when
    // order_info is missing or the remaining weight is empty.
    val resetLayout: () -> Unit = {
        setTransportWeightVisibility(View.GONE)
        setTransportWeightLienVisibility(View.GONE)
        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
        setBoatNumberLienVisibility(View.GONE)
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topMargin = 112.dpToPx()
            carView.findViewById<FrameLayout>(R.id.layoutMask).layoutParams = this
        }
    }

    // Child orders (is_child_order == 1) get the date and boat block but no weight row. Otherwise
    // an empty remain_weight collapses everything. A remain_weight equal to total_weight by string
    // equality hides the date block, and a partial remainder shows it: with total "30", remain
    // "30" hides it and remain "12" shows it.
    configuration?.order_info?.apply {
        if (this.is_child_order == 1) {
            setTransportWeightVisibility(View.GONE)
            setTransportWeightLienVisibility(View.GONE)
            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
            setBoatNumberLienVisibility(View.VISIBLE)
        } else {
            if (remain_weight.isNullOrEmpty()) {
                resetLayout()
            } else {
                if (configuration?.order_info?.remain_weight == configuration?.order_info?.total_weight) {
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                    setTransportWeightLienVisibility(View.GONE)
                } else {
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                    setTransportWeightLienVisibility(View.VISIBLE)
                }
            }
        }

        // This text is set before the weight watcher is attached below, so it skips the clamping
        // and visibility logic. The visibility chosen above stands until the user edits the field.
        carView.findViewById<EditText>(R.id.etTransportWeight)
            .setText(this.remain_weight)
        carView.findViewById<TextView>(R.id.tvTransportWeightMsg).text =
            "不填写默认为待运输总重量  ${this.remain_weight}吨"
        val formatter = DateUtils.createFormatter("MM月dd日 HH点")
        // Dates arrive as epoch-millisecond strings, and toLong throws NumberFormatException on
        // any non-numeric value. The raw strings are kept in mLoadingTime and mUnloadingTime, the
        // same form the pickers store.
        if (!this.loading_date.isNullOrEmpty()) {
            carView.findViewById<TextView>(R.id.tvLoadingDate).text =
                formatter.format(Date(this.loading_date.toLong()))
        }
        if (!this.unloading_date.isNullOrEmpty()) {
            carView.findViewById<TextView>(R.id.tvUnloadingDate).text =
                formatter.format(Date(this.unloading_date.toLong()))
        }
        // Seeds requestParams.weight with the remaining weight, so an untouched field still
        // submits the value the hint promises.
        requestParams.weight = this.remain_weight
        mLoadingTime = this.loading_date
        mUnloadingTime = this.unloading_date
    }

    // A missing order_info skips the block above entirely, so the layout is collapsed here
    // instead.
    if (configuration?.order_info == null) {
        resetLayout()
    }

    carView.findViewById<EditText>(R.id.etTransportWeight)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etTransportWeight),
            2
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                val etTransportWeight = carView.findViewById<EditText>(R.id.etTransportWeight)
                var weight: String? = etTransportWeight.text.toString()
                val remainWeight = configuration?.order_info?.remain_weight
                if (remainWeight != null) {
                    if (!weight.isNullOrEmpty()) {
                        // Clamp: with remain "10" and input "12", compareTo gives 1, so the field
                        // is reset to "10". That setText runs this watcher again, where "10"
                        // against "10" compares 0 and nothing is reset, so the recursion stops
                        // after one round.
                        if (BigDecimal(weight!!).compareTo(BigDecimal(remainWeight)) > 0) {
                            // 输入超过剩余重量时回填为剩余重量
                            weight = configuration?.order_info?.remain_weight!!
                            carView.findViewById<EditText>(R.id.etTransportWeight)
                                .setText(weight)
                        }
                    }
                }

                // Stored after clamping, so when remain_weight is known this value does not exceed
                // it. An emptied field stores an empty string.
                requestParams.weight = weight

                // The date block shows only for a positive weight that differs textually from
                // total_weight. With total "30", input "20" shows it, while "30", "0" or empty
                // input hide it. The boat lines and the weight row itself are not touched.
                if (!weight.isNullOrEmpty() && weight != configuration?.order_info?.total_weight) {
                    if (BigDecimal(weight ?: "0").compareTo(zeroBigDecimal) > 0) {
                        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                        setTransportWeightLienVisibility(View.VISIBLE)
                        return
                    }
                }
                setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                setTransportWeightLienVisibility(View.GONE)
            }
        })

    carView.findViewById<TextView>(R.id.tvLoadingDate).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // checkLimit receives the picked time as the start and mUnloadingTime as the end, plus
            // the messages for "too late" and "equal". On rejection only the loading side is
            // cleared, so an earlier unloading time stays.
            showTimePickerDialog { selected, selectedDateStr ->
                if (DateUtils.checkLimit(
                        selected?.time.toString(),
                        mUnloadingTime,
                        "装货时间不能晚于卸货时间",
                        "装货时间与卸货时间相同"
                    )
                ) {
                    carView.findViewById<TextView>(R.id.tvLoadingDate).text =
                        selectedDateStr
                    mLoadingTime = selected?.time.toString()
                } else {
                    carView.findViewById<TextView>(R.id.tvLoadingDate).text = null
                    mLoadingTime = null
                }
            }
        }
    })

    carView.findViewById<TextView>(R.id.tvUnloadingDate).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Mirrors the loading picker. The argument order stays (loading, unloading), so the
            // same start-before-end rule applies whichever side is picked last.
            showTimePickerDialog { selected, selectedDateStr ->
                val checkDateTime = selected?.time.toString()
                if (DateUtils.checkLimit(
                        mLoadingTime,
                        checkDateTime,
                        "卸货时间不能早于装货时间",
                        "卸货时间与装货时间相同"
                    )
                ) {
                    carView.findViewById<TextView>(R.id.tvUnloadingDate).text =
                        selectedDateStr
                    mUnloadingTime = selected?.time.toString()
                } else {
                    carView.findViewById<TextView>(R.id.tvUnloadingDate).text = null
                    mUnloadingTime = null
                }
            }
        }
    })

    carView.findViewById<EditText>(R.id.etBoatNumber)
        .addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.boat_number = s.toString()
            }
        })

    // The target activity is named by a class-name string, and request code 113 must match the
    // result listener above. Any failure to start it is caught and reported with a toast.
    carView.findViewById<TextView>(R.id.tvSelectFamiliarCar).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SendOrderSelectFamiliarCarActivity"
                )
                startActivityForResult(intent, 113)
            } catch (throwable: Throwable) {
                showToast("找不到页面")
            }
        }
    })

    // Stores the phone and calls checkUserStatus with type 2; the callback sets the whole driver
    // state. user_type 1 enables submit and removes the mask. Any other value disables submit,
    // switches it to the lighter colour and puts the mask back. The driver name is filled in
    // either case.
    val checkUserDriverType: (CharSequence?) -> Unit = {
        requestParams.driver_phone = it.toString()
        checkUserStatus(requestParams.driver_phone, 2) {
            carView.findViewById<TextView>(R.id.tvFailingInfo).setText(it.message)
            setFailingInfoVisibility(if (TextUtils.isEmpty(it.message)) View.GONE else View.VISIBLE)
            if (it.user_type == 1) {
                findViewById<TextView>(R.id.tvSubmit).setClick(true)
                findViewById<TextView>(R.id.tvSubmit)
                    .setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
                carView.findViewById<FrameLayout>(R.id.layoutMask).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.tvSubmit).setClick(false)
                findViewById<TextView>(R.id.tvSubmit)
                    .setBackgroundColor(app.ui.util.getColor(R.color.common_color_ffb273))
                carView.findViewById<FrameLayout>(R.id.layoutMask).visibility =
                    View.VISIBLE
            }
            carView.findViewById<EditText>(R.id.etDriverName).setText(it.driver_name)
            carView.findViewById<EditText>(R.id.etDriverName).setClick(false)
            // More than one car opens a picker whose choice fills the plates. With zero or one
            // car, the lookup's top-level lincense_c and lincense_g are used instead of car_list.
            if (!it.car_list.isNullOrEmpty() && it.car_list.size > 1) {
                SendOrderSelectVehicleDialog(it.car_list, object : SendOrderUserCarListener {
                    override fun onSendOrderUserCarClick(
                        view: View,
                        dataModel: SendOrderUserCar,
                        position: Int
                    ) {
                        requestParams.lincense_c = dataModel.lincense_c
                        requestParams.lincense_g = dataModel.lincense_g
                        carView.findViewById<TextView>(R.id.tvNumberPlate)
                            .text = dataModel.lincense_c
                        carView.findViewById<TextView>(R.id.tvTrailerNumber)
                            .text = dataModel.lincense_g
                        carView.findViewById<TextView>(R.id.tvNumberPlate)
                            .setClick(false)
                        carView.findViewById<TextView>(R.id.tvTrailerNumber)
                            .setClick(false)
                    }
                }).showSafely(this@loadSendOrderDriver.supportFragmentManager)
            } else {
                requestParams.lincense_c = it.lincense_c
                requestParams.lincense_g = it.lincense_g
                carView.findViewById<TextView>(R.id.tvNumberPlate)
                    .text = it.lincense_c
                carView.findViewById<TextView>(R.id.tvTrailerNumber)
                    .text = it.lincense_g
                carView.findViewById<TextView>(R.id.tvNumberPlate)
                    .setClick(false)
                carView.findViewById<TextView>(R.id.tvTrailerNumber)
                    .setClick(false)
            }
        }
    }
    // A mobile number passed in through requestParams is applied once: it is filled in, looked up,
    // then cleared so a later call does not repeat it. The setText runs before the phone watcher
    // exists, so only the explicit call performs the lookup.
    if (!TextUtils.isEmpty(requestParams.selected_user_type_mobile)) {
        carView.findViewById<EditText>(R.id.etCellphoneNumber)
            .setText(requestParams.selected_user_type_mobile)
        checkUserDriverType(requestParams.selected_user_type_mobile)
        requestParams.selected_user_type_mobile = null
    }

    carView.findViewById<EditText>(R.id.etCellphoneNumber)
        .addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Only edits made while the field has focus trigger a lookup, so programmatic text
                // such as the familiar-car result does not start one while the field is unfocused.
                if (!carView.findViewById<EditText>(R.id.etCellphoneNumber).isFocused) {
                    return
                }

                if (!TextUtils.isEmpty(s)) {
                    // A lookup fires at 11 characters and again on every later change while the
                    // length stays at 11 or more; for example, typing a 12th digit sends a second
                    // lookup.
                    if (s!!.length >= 11) {
                        checkUserDriverType(s)
                    }
                }
            }
        })

    carView.findViewById<EditText>(R.id.etDriverName)
        .addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Also fires when a lookup or a familiar-car result sets the name, so
                // requestParams.driver_name follows programmatic fills too.
                requestParams.driver_name = s.toString()
            }
        })

    carView.findViewById<TextView>(R.id.tvNumberPlate).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The plate is a label, not editable text. Tapping opens LicensePlateNumberDialog, and
            // only its callback writes both requestParams.lincense_c and the label.
            LicensePlateNumberDialog.Builder(
                title = "请输入车牌号",
                onEditCompleteListener = object : ValueCallback {
                    override fun onValueSelected(text: String) {
                        requestParams.lincense_c = text
                        carView.findViewById<TextView>(R.id.tvNumberPlate)
                            .text = text
                    }
                }
            ).show(this@loadSendOrderDriver.supportFragmentManager)
        }
    })

    carView.findViewById<TextView>(R.id.tvTrailerNumber).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same flow as the plate number, but for the trailer, writing
            // requestParams.lincense_g.
            LicensePlateNumberDialog.Builder(
                title = "请输入挂车号",
                onEditCompleteListener = object : ValueCallback {
                    override fun onValueSelected(text: String) {
                        requestParams.lincense_g = text
                        carView.findViewById<TextView>(R.id.tvTrailerNumber)
                            .text = text
                    }
                }
            ).show(this@loadSendOrderDriver.supportFragmentManager)
        }
    })

    // Each fee field stores its raw text and then refreshes tvTotalFreight from
    // calculateTotalFreight, so the total combines the field just edited with whatever the other
    // fee fields last stored. These watchers use DecimalInputWatcher without the 2 passed for the
    // weight field.
    carView.findViewById<EditText>(R.id.etOilCard)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etOilCard),
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.oil_card = s.toString()
                carView.findViewById<TextView>(R.id.tvTotalFreight)
                    .text = requestParams.calculateTotalFreight()
            }
        })

    carView.findViewById<EditText>(R.id.etEtc)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etEtc),
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.ETC = s.toString()
                carView.findViewById<TextView>(R.id.tvTotalFreight)
                    .text = requestParams.calculateTotalFreight()
            }
        })

    carView.findViewById<EditText>(R.id.etSubsist)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etSubsist),
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.subsist = s.toString()
                carView.findViewById<TextView>(R.id.tvTotalFreight)
                    .text = requestParams.calculateTotalFreight()
            }
        })

    // etLastParagraph feeds requestParams.tail, and the pay-back field below feeds
    // requestParams.receipt.
    carView.findViewById<EditText>(R.id.etLastParagraph)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etLastParagraph),
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.tail = s.toString()
                carView.findViewById<TextView>(R.id.tvTotalFreight)
                    .text = requestParams.calculateTotalFreight()
            }
        })

    carView.findViewById<EditText>(R.id.etPayBack)
        .addTextChangedListener(object : DecimalInputWatcher(
            carView.findViewById<EditText>(R.id.etPayBack),
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.receipt = s.toString()
                carView.findViewById<TextView>(R.id.tvTotalFreight)
                    .text = requestParams.calculateTotalFreight()
            }
        })

    carView.findViewById<EditText>(R.id.etRemark)
        .addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.remark = s.toString()
            }
        })

    // The invoice section appears only when configuration.is_invoice is 1. Otherwise this function
    // never writes requestParams.is_invoice, and it keeps whatever value it already had.
    carView.findViewById<LinearLayout>(R.id.layoutBilling).visibility =
        if (configuration?.is_invoice == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    carView.findViewById<SwitchView>(R.id.svBilling).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            requestParams.is_invoice =
                if (carView.findViewById<SwitchView>(R.id.svBilling).isOpened) {
                    1
                } else {
                    0
                }
        }
    })

    // Initial sync, so requestParams.is_invoice matches the switch even if the user never taps it.
    if (configuration?.is_invoice == 1) {
        requestParams.is_invoice =
            if (carView.findViewById<SwitchView>(R.id.svBilling).isOpened) {
                1
            } else {
                0
            }
    }

    // Fetches the protocol text of the given type for this order_sn and opens it in WebActivity
    // under the data_arg extra. hideProgressDialog runs after both branches, so the dialog closes
    // on success, failure and a failed launch. Each tap registers a new observer.
    val openProtocolPage: (Int) -> Unit = { type ->
        showProgressDialog()
        viewModel.getSendOrderText(
            type,
            requestParams.order_sn
        ).observe(
            this@loadSendOrderDriver,
            object : Observer<ApiResponse<String>> {
                override fun onChanged(value: ApiResponse<String>) {
                    // Opening the page requires both isSuccessful and non-null data; anything else
                    // shows the server message.
                    if (value.isSuccessful() && value.data != null) {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.zyb.ui.web.WebActivity"
                            )
                            intent.putExtra(
                                "data_arg",
                                WebArg(value.data!!)
                            )
                            startActivity(intent)
                        } catch (throwable: Throwable) {
                            showToast("找不到页面")
                        }
                    } else {
                        showToast(value.msg)
                    }
                    hideProgressDialog()
                }
            }
        )
    }

    carView.findViewById<TextView>(R.id.tvProtocol).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            openProtocolPage(1)
        }
    })

    carView.findViewById<TextView>(R.id.tvProtocol1).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            openProtocolPage(2)
        }
    })

    // Relabels and recolours the submit button for this form. setOnClickListener below replaces
    // any listener already set on it, since a View holds only one.
    findViewById<TextView>(R.id.tvSubmit).setText("确认派单")
    findViewById<TextView>(R.id.tvSubmit)
        .setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
    findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The agreement checkbox comes first: if it is unchecked, a one-button notice is shown
            // and the tap stops before any field checks.
            if (!carView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                val dialog = CommonUseDialog.Builder(
                    text = "请阅读并勾选协议",
                    isLeftBtnHide = true,
                    rightBtnText = "确定",
                    rightBtnTextColor = app.ui.util.getColor(android.R.color.white),
                    rightBtnBackgroundColor = app.ui.util.getColor(R.color.common_color_ff9624)
                )
                dialog.show(this@loadSendOrderDriver.supportFragmentManager)
                return
            }

            // checkEmpty receives sendOrderObject's value, or an empty string when that value is
            // null, and a false result aborts. sendOrderObject itself must be non-null here, or
            // the !! throws.
            if (!requestParams.checkEmpty(sendOrderObject!!.value ?: "")) {
                return
            }

            // The two flags report whether the loading and unloading date rows are on screen at
            // tap time. This function always toggles them together, so both flags match.
            orderDispatch(
                if (carView.findViewById<TextView>(R.id.tvLoadingDate).visibility == View.VISIBLE) true else false,
                if (carView.findViewById<TextView>(R.id.tvUnloadingDate).visibility == View.VISIBLE) true else false
            )
        }
    })

}
