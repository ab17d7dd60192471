/*
 * Builds the send-order form for dispatching to a logistics company inside SendOrderActivity and
 * wires every field into the activity's requestParams. load inflates the layout into the
 * activity's content frame and then sets which sections show, based on configuration.order_info as
 * it stands at call time. The visibility lambdas group related rows; the dates lambda also moves
 * the click-blocking mask so it starts just below the expanded or collapsed rows. Text watchers
 * copy input into requestParams as the user types, and a phone number of 11 or more characters
 * triggers checkUserStatus. That check fills the name and carrier fields, toggles the submit
 * button and shows or hides the mask. Submit needs the agreement checkbox and
 * requestParams.checkEmpty to pass before orderDispatch runs.
 */
package app.order.motorcade

import android.annotation.SuppressLint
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
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.color as ColorIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.setClick
import app.ui.util.setEdit
import app.imagecompress.DateUtils
import app.select.input.DecimalInputWatcher
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.ui.order.send.SendOrderActivity
import java.math.BigDecimal
import java.util.Date

/**
 * Holds no state of its own: all form data lives in the activity passed to load.
 */
object SendOrderLogisticsCompanyToCLoader {
    @JvmField
    @LayoutRes
    val layoutId = LayoutIds.order_layout_send_order_logistics_company_to_c

    /**
     * Set on the mask so taps on it are consumed by the mask and do not reach the fields beneath
     * it.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) { }
    }

    /**
     * Each call inflates and adds a new copy of the form, so it is meant to run once per activity.
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun load(activity: SendOrderActivity) {
        // With a null parent the root's XML layout attributes are dropped, and addView then gives
        // it the FrameLayout's default match-parent params.
        val view =  LayoutInflater.from(activity).inflate(layoutId, null)
        activity.findViewById<FrameLayout>(ResourceIds.layoutContent).addView(view)

        // Shows or hides the transport-weight rows together: title, stars, input row and hint
        // message.
        val applyTransportVisibility: (Int) -> Unit = { visibility ->
            view.findViewById<TextView>(ResourceIds.tvTransportWeightTitle).visibility = visibility
            view.findViewById<ImageView>(ResourceIds.ivTransportWeightStar).visibility = visibility
            view.findViewById<LinearLayout>(ResourceIds.layoutTransportWeight).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvTransportWeightTitleMsg).visibility = visibility
            view.findViewById<ImageView>(ResourceIds.ivTransportWeightMsgStar).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvTransportWeightMsg).visibility = visibility
        }
        // The transport separator lines are kept apart from the rows because they follow the date
        // section's visibility, not the weight rows' visibility.
        val applyTransportLineVisibility: (Int) -> Unit = { visibility ->
            view.findViewById<View>(ResourceIds.vTransportWeightTitleLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vTransportWeightStarLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vTransportWeightLien).visibility = visibility
        }

        // Toggles the loading and unloading date rows and the boat-number row. The boat star
        // becomes INVISIBLE rather than VISIBLE, so it keeps its space but never shows. The mask's
        // top margin follows the section: 356dp when shown and 204dp when hidden, so the mask's
        // top edge tracks the rows above it.
        val applyDatesVisibility: (Int) -> Unit = { visibility ->
            view.findViewById<TextView>(ResourceIds.tvLoadingDateTitle).visibility = visibility
            view.findViewById<View>(ResourceIds.vLoadingDateTitleLien).visibility = visibility
            view.findViewById<ImageView>(ResourceIds.ivLoadingDateStar).visibility = visibility
            view.findViewById<View>(ResourceIds.vLoadingDateStarLien).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvLoadingDate).visibility = visibility
            view.findViewById<View>(ResourceIds.vLoadingDateLien).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvUnloadingDateTitle).visibility = visibility
            view.findViewById<ImageView>(ResourceIds.ivUnloadingDateStar).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvUnloadingDate).visibility = visibility
            view.findViewById<View>(ResourceIds.vUnloadingDateTitleLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vUnloadingDateStarLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vUnloadingDateLien).visibility = visibility
            view.findViewById<TextView>(ResourceIds.tvBoatNumberTitle).visibility = visibility
            view.findViewById<ImageView>(ResourceIds.ivBoatNumberStar).visibility = if(visibility == View.VISIBLE) View.INVISIBLE else visibility
            view.findViewById<EditText>(ResourceIds.etBoatNumber).visibility = visibility

            view.findViewById<FrameLayout>(ResourceIds.layoutMask).layoutParams = FrameLayout.LayoutParams(-1, -1).also { layoutParams ->
                layoutParams.topMargin = if (visibility == View.VISIBLE) dpToPx(356) else dpToPx(204)
            }
        }
        // Boat separator lines change only in the child-order branch and in
        // handleChildOrderLayout, not when the weight input changes.
        val applyBoatVisibility: (Int) -> Unit = { visibility ->
            view.findViewById<View>(ResourceIds.vBoatNumberTitleLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vBoatNumberStarLien).visibility = visibility
            view.findViewById<View>(ResourceIds.vBoatNumberLien).visibility = visibility
        }

        // 遮罩层拦截点击
        view.findViewById<FrameLayout>(ResourceIds.layoutMask).setOnClickListener(NoOpClickListener)

        // Collapses every optional group. It is used when remain_weight is empty and when
        // order_info is null, not when is_child_order is 1.
        fun handleChildOrderLayout() {
            applyTransportVisibility(View.GONE)
            applyTransportLineVisibility(View.GONE)
            applyDatesVisibility(View.GONE)
            applyBoatVisibility(View.GONE)

            // This must come after applyDatesVisibility(GONE), which has just set the margin to
            // 204dp. Here it is replaced with 112dp because all optional rows are gone.
            view.findViewById<FrameLayout>(ResourceIds.layoutMask).layoutParams = FrameLayout.LayoutParams(-1, -1).also { layoutParams ->
                layoutParams.topMargin = dpToPx(112)
            }
        }

        // Runs only when order_info exists; the null case is handled after this block.
        activity.configuration?.order_info?.run {
            // Child orders hide the weight input but always show the dates and boat number.
            if (is_child_order == 1) {
                applyTransportVisibility(View.GONE)
                applyTransportLineVisibility(View.GONE)
                applyDatesVisibility(View.VISIBLE)
                applyBoatVisibility(View.VISIBLE)
            } else if (remain_weight.isNullOrEmpty()) {
                handleChildOrderLayout()
            } else {
                // The weights are compared as strings. For example, remain "10" and total "10"
                // hide the dates, while remain "6" and total "10" show them.
                if (activity.configuration?.order_info?.remain_weight == activity.configuration?.order_info?.total_weight) {
                    applyDatesVisibility(View.GONE)
                    applyTransportLineVisibility(View.GONE)
                } else {
                    applyDatesVisibility(View.VISIBLE)
                    applyTransportLineVisibility(View.VISIBLE)
                }
            }

            // This prefill runs before the weight watcher is attached below, so it does not
            // trigger the clamping or visibility logic.
            view.findViewById<EditText>(ResourceIds.etTransportWeight).setText(remain_weight)
            view.findViewById<TextView>(ResourceIds.tvTransportWeightMsg).text = "不填写默认为待运输总重量  ${this.remain_weight}吨"
            // Dates are shown as month, day and hour, for example 03月05日 14点.
            val formatViewDateFormat = DateUtils.createFormatter("MM月dd日 HH点")

            // loading_date is read as epoch milliseconds; a non-numeric value makes toLong throw
            // NumberFormatException.
            if (!loading_date.isNullOrEmpty()) {
                view.findViewById<TextView>(ResourceIds.tvLoadingDate).text = formatViewDateFormat.format(Date(loading_date.toLong()))
            }
            if (!unloading_date.isNullOrEmpty()) {
                view.findViewById<TextView>(ResourceIds.tvUnloadingDate).text = formatViewDateFormat.format(Date(unloading_date.toLong()))
            }

            // Seeds the request and the activity's times from the order, so a submit without edits
            // still carries these values.
            activity.requestParams.weight = this.remain_weight
            activity.mLoadingTime = this.loading_date
            activity.mUnloadingTime = this.unloading_date
        }

        // The ?.run above is skipped when order_info is null, so the collapsed layout is applied
        // here instead.
        if (activity.configuration?.order_info == null) {
            handleChildOrderLayout()
        }

        view.findViewById<EditText>(ResourceIds.etTransportWeight).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etTransportWeight), 2){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var text: String? = view.findViewById<EditText>(ResourceIds.etTransportWeight).text.toString()
                // Clamps input to the remaining weight. With remain "8.5", typing "9" resets the
                // field to "8.5". That setText re-enters this listener with "8.5", which does not
                // exceed the limit, so the recursion stops after one pass.
                if (activity.configuration?.order_info?.remain_weight != null && !text.isNullOrEmpty()) {
                    if (BigDecimal(text ?: "0") > BigDecimal(activity.configuration?.order_info?.remain_weight.orEmpty())) {
                        text = activity.configuration?.order_info?.remain_weight!!
                        view.findViewById<EditText>(ResourceIds.etTransportWeight).setText(text)
                    }
                }
                // A cleared field stores an empty string here, not null.
                activity.requestParams.weight = text

                // Dates show only for a nonzero partial weight. With total "10": "4" shows them,
                // while "10", "0" or empty hide them. The dates lambda also moves the mask margin.
                if (!text.isNullOrEmpty() && text != activity.configuration?.order_info?.total_weight
                    &&  (BigDecimal(text ?: "0") > activity.zeroBigDecimal)
                ) {
                    applyDatesVisibility(View.VISIBLE)
                    applyTransportLineVisibility(View.VISIBLE)
                } else {
                    applyDatesVisibility(View.GONE)
                    applyTransportLineVisibility(View.GONE)
                }
            }
        })

        //装货时间
        view.findViewById<TextView>(ResourceIds.tvLoadingDate).setOnClickListener {
            // The picked time is checked against the current unloading time. On success the
            // display text and the epoch-millisecond string are stored; on failure both are
            // cleared, so a rejected pick also wipes any earlier valid value.
            activity.showTimePickerDialog { selectText, formatDate ->
                if (DateUtils.checkLimit(
                        selectText?.time.toString(), activity.mUnloadingTime,
                        "装货时间不能晚于卸货时间", "装货时间与卸货时间相同")
                ) {
                    view.findViewById<TextView>(ResourceIds.tvLoadingDate).text = formatDate
                    activity.mLoadingTime = selectText?.time.toString()
                } else {
                    view.findViewById<TextView>(ResourceIds.tvLoadingDate).text = null
                    activity.mLoadingTime = null
                }
            }
        }
        //卸货时间
        view.findViewById<TextView>(ResourceIds.tvUnloadingDate).setOnClickListener {
            // Mirrors the loading picker with the arguments swapped, so checkLimit always gets the
            // loading time first.
            activity.showTimePickerDialog { selectText, formatDate ->
                if (DateUtils.checkLimit(
                        activity.mLoadingTime, selectText?.time.toString(),
                        "卸货时间不能早于装货时间", "卸货时间与装货时间相同")
                ) {
                    view.findViewById<TextView>(ResourceIds.tvUnloadingDate).text = formatDate
                    activity.mUnloadingTime = selectText?.time.toString()
                } else {
                    view.findViewById<TextView>(ResourceIds.tvUnloadingDate).text = null
                    activity.mUnloadingTime = null
                }
            }
        }
        view.findViewById<EditText>(ResourceIds.etBoatNumber).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Stored on every keystroke, including an empty string when the field is cleared.
                activity.requestParams.boat_number = s.toString()
            }
        })

        // Stores the mobile number, then asks checkUserStatus, with type 3, who owns it. The
        // callback result drives the error rows, the submit button, the mask and the name and
        // carrier fields.
        val onPhoneInputFunction: (CharSequence?) ->  Unit = { s: CharSequence? ->
            activity.requestParams.company_person_mobile = s.toString()
            activity.checkUserStatus(
                activity.requestParams.company_person_mobile,
                3
            ) {
                view.findViewById<TextView>(ResourceIds.tvFailingInfo).text = it?.message

                // The error title, star and text all use one rule: hidden when the message is null
                // or empty, shown otherwise.
                view.findViewById<TextView>(ResourceIds.tvFailingInfoTitle)
                    .apply { visibility = if (TextUtils.isEmpty(it?.message)) View.GONE else View.VISIBLE }
                view.findViewById<ImageView>(ResourceIds.ivFailingInfoStar)
                    .apply { visibility = if (TextUtils.isEmpty(it?.message)) View.GONE else View.VISIBLE }
                view.findViewById<TextView>(ResourceIds.tvFailingInfo)
                    .apply { visibility = if (TextUtils.isEmpty(it?.message)) View.GONE else View.VISIBLE }

                // user_type  提交按钮样式
                if (it?.user_type == 1) {
                    activity.findViewById<TextView>(ResourceIds.tvSubmit).setClick(true)
                    activity.findViewById<TextView>(ResourceIds.tvSubmit).setBackgroundColor(
                        getColor(ColorIds.common_color_ff9624)
                    )
                    view.findViewById<FrameLayout>(ResourceIds.layoutMask).visibility = View.GONE
                } else {
                    activity.findViewById<TextView>(ResourceIds.tvSubmit).setClick(false)
                    activity.findViewById<TextView>(ResourceIds.tvSubmit).setBackgroundColor(
                        getColor(ColorIds.common_color_ffb273)
                    )
                    // 遮罩也要显示
                    view.findViewById<FrameLayout>(ResourceIds.layoutMask).visibility = View.VISIBLE
                }

                // If checkUserStatus answers after the watchers below are attached, these setText
                // calls also copy the name and carrier into requestParams through them.
                view.findViewById<EditText>(ResourceIds.etName)
                    .setText(it?.company_person_name)
                view.findViewById<EditText>(ResourceIds.etCarrier)
                    .setText(it?.company_name)
                // Name and carrier are locked after every check, even when the result is null and
                // the fields are left empty.
                view.findViewById<EditText>(ResourceIds.etName).setEdit(false)
                view.findViewById<EditText>(ResourceIds.etCarrier).setEdit(false)
            }
        }

        //运输手机号
        if (activity.requestParams.selected_user_type_mobile.isNullOrEmpty().not()) {
            view.findViewById<EditText>(ResourceIds.etCellphoneNumber)
                .setText(activity.requestParams.selected_user_type_mobile)
            onPhoneInputFunction(activity.requestParams.selected_user_type_mobile)
            activity.requestParams.selected_user_type_mobile = null
        }
        view.findViewById<EditText>(ResourceIds.etCellphoneNumber).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Ignores changes made while the field is unfocused, so text set by code does not
                // start a status check.
                if (view.findViewById<EditText>(ResourceIds.etCellphoneNumber).isFocused == false) {
                    return
                }
                // The elvis is applied before the comparison. Ten characters do nothing; at 11 the
                // check runs, and it runs again on each further keystroke.
                if (s?.length ?: 0 >= 11) {
                    onPhoneInputFunction(s)
                }
            }
        })
        view.findViewById<EditText>(ResourceIds.etName).addTextChangedListener(object :
            SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Manual edits and texts filled by the status check both end up in requestParams
                // here.
                activity.requestParams.company_person_name = s.toString()
            }
        })
        view.findViewById<EditText>(ResourceIds.etCarrier).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.company_name = s.toString()
            }
        })
        // The five fee fields below all follow one pattern: store the raw string in requestParams,
        // then redisplay calculateTotalFreight.
        view.findViewById<EditText>(ResourceIds.etOilCard).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etOilCard)){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.oil_card = s.toString()
                // The total is recomputed from requestParams after every fee edit, so it always
                // reflects the latest values of all five fee fields.
                view.findViewById<TextView>(ResourceIds.tvTotalFreight).text = activity.requestParams.calculateTotalFreight()
            }
        })
        view.findViewById<EditText>(ResourceIds.etEtc).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etEtc)){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.ETC = s.toString()
                view.findViewById<TextView>(ResourceIds.tvTotalFreight).text = activity.requestParams.calculateTotalFreight()
            }
        })
        view.findViewById<EditText>(ResourceIds.etSubsist).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etSubsist)){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.subsist = s.toString()
                view.findViewById<TextView>(ResourceIds.tvTotalFreight).text = activity.requestParams.calculateTotalFreight()
            }
        })
        view.findViewById<EditText>(ResourceIds.etLastParagraph).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etLastParagraph)){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.tail = s.toString()
                view.findViewById<TextView>(ResourceIds.tvTotalFreight).text = activity.requestParams.calculateTotalFreight()
            }
        })
        view.findViewById<EditText>(ResourceIds.etPayBack).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etPayBack)){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                activity.requestParams.receipt = s.toString()
                view.findViewById<TextView>(ResourceIds.tvTotalFreight).text = activity.requestParams.calculateTotalFreight()
            }
        })

        view.findViewById<EditText>(ResourceIds.etRemark).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Remark has no format limit; it is copied as typed.
                activity.requestParams.remark = s.toString()
            }
        })

        // Shows progress, then observes getSendOrderText for the given protocol type and this
        // order_sn. Progress is hidden on every emission, whether the result is success or
        // failure.
        val onProtocolClickListener: (Int) -> Unit = {
            activity.showProgressDialog()
            activity.viewModel.getSendOrderText(it, activity.requestParams.order_sn).observe(activity, Observer {
                if (it.isSuccessful() && it.data != null) {
                    try {
                        Intent().apply {
                            // The web screen is addressed by class name in this application's
                            // package. If it cannot be started, the catch below shows a toast
                            // instead of crashing.
                            component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                            // The URL comes from the response data, already checked non-null
                            // above.
                            putExtra("data_arg", WebArg(url = it?.data!!))
                        }.also {
                            activity.startActivity(it)
                        }
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                } else showToast(it.msg)
                activity.hideProgressDialog()
            })
        }
        view.findViewById<TextView>(ResourceIds.tvProtocol).setOnClickListener {
            // Type 1 is sent for the first protocol link and type 2 for the second.
            onProtocolClickListener(1)
        }
        view.findViewById<TextView>(ResourceIds.tvProtocol1).setOnClickListener {
            onProtocolClickListener(2)
        }
        // Submit validation runs in order: the checkbox, then checkEmpty, then dispatch. Each
        // failure stops the chain early.
        val click: (View) -> Unit = click@{
            if (!view.findViewById<CheckBox>(ResourceIds.checkbox).isChecked) {
                CommonUseDialog.Builder(
                    text = "请阅读并勾选协议",
                    rightBtnText = "确定",
                    rightBtnTextColor = getColor(android.R.color.white),
                    rightBtnBackgroundColor = getColor(ColorIds.common_color_ff9624))
                    .also { it.show(activity.supportFragmentManager) }
                return@click
            }
            // sendOrderObject is force-unwrapped, so a null value throws here. A null value inside
            // it is passed on as an empty string.
            if (!activity.requestParams.checkEmpty(activity.sendOrderObject!!.value.orEmpty())) {
                return@click
            }
            // Passes whether the loading and unloading date rows are currently shown, so dispatch
            // can tell whether the dates apply.
            activity.orderDispatch(
                view.findViewById<TextView>(ResourceIds.tvLoadingDate).visibility == View.VISIBLE,
                view.findViewById<TextView>(ResourceIds.tvUnloadingDate).visibility == View.VISIBLE
            )
        }
        // Starts in the enabled colour; a later status check may switch it to the lighter colour
        // and disable clicks.
        activity.findViewById<TextView>(ResourceIds.tvSubmit).text = "确认派单"
        activity.findViewById<TextView>(ResourceIds.tvSubmit).setBackgroundColor(
            getColor(ColorIds.common_color_ff9624)
        )
        activity.findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener(click)
    }
}
