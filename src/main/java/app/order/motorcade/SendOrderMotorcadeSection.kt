/*
 * Builds the motorcade dispatch section of SendOrderActivity as an extension function that
 * inflates a layout into the activity's layoutContent container and then wires every control to
 * the activity's shared state. Picking a motorcade goes out through startActivityForResult with
 * request code 112 and comes back through the activity result listener, which fills requestParams.
 * Each input field copies its text into requestParams as the user types, and the five fee fields
 * also refresh the total freight label. Whether the transport weight, loading and unloading date
 * and boat number rows show is decided once from configuration.order_info at bind time, then
 * recomputed by the transport weight watcher. The date pickers read and write mLoadingTime and
 * mUnloadingTime as millisecond strings, and submit hands the date rows' visibility to
 * orderDispatch.
 */
package app.order.motorcade

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.cytalor.zyb.R.color.common_color_ff9624
import app.res.drawable3.ResourceIds
import com.cytalor.zyb.R.id.checkbox
import com.cytalor.zyb.R.id.etBoatNumber
import com.cytalor.zyb.R.id.etEtc
import com.cytalor.zyb.R.id.etLastParagraph
import com.cytalor.zyb.R.id.etOilCard
import com.cytalor.zyb.R.id.etPayBack
import com.cytalor.zyb.R.id.etRemark
import com.cytalor.zyb.R.id.etSubsist
import com.cytalor.zyb.R.id.etTransportWeight
import com.cytalor.zyb.R.id.ivBoatNumberStar
import com.cytalor.zyb.R.id.ivLoadingDateStar
import com.cytalor.zyb.R.id.ivTransportWeightMsgStar
import com.cytalor.zyb.R.id.ivTransportWeightStar
import com.cytalor.zyb.R.id.ivUnloadingDateStar
import com.cytalor.zyb.R.id.layoutBilling
import com.cytalor.zyb.R.id.layoutContent
import com.cytalor.zyb.R.id.layoutSelectMotorcade
import com.cytalor.zyb.R.id.layoutTransportWeight
import com.cytalor.zyb.R.id.svBilling
import com.cytalor.zyb.R.id.tvBoatNumberTitle
import com.cytalor.zyb.R.id.tvLoadingDate
import com.cytalor.zyb.R.id.tvLoadingDateTitle
import com.cytalor.zyb.R.id.tvMotorcade
import com.cytalor.zyb.R.id.tvProtocol
import com.cytalor.zyb.R.id.tvProtocol1
import com.cytalor.zyb.R.id.tvSubmit
import com.cytalor.zyb.R.id.tvTotalFreight
import com.cytalor.zyb.R.id.tvTransportWeightMsg
import com.cytalor.zyb.R.id.tvTransportWeightTitle
import com.cytalor.zyb.R.id.tvTransportWeightTitleMsg
import com.cytalor.zyb.R.id.tvUnloadingDate
import com.cytalor.zyb.R.id.tvUnloadingDateTitle
import com.cytalor.zyb.R.id.vBoatNumberLien
import com.cytalor.zyb.R.id.vBoatNumberStarLien
import com.cytalor.zyb.R.id.vBoatNumberTitleLien
import com.cytalor.zyb.R.id.vLoadingDateLien
import com.cytalor.zyb.R.id.vLoadingDateStarLien
import com.cytalor.zyb.R.id.vLoadingDateTitleLien
import com.cytalor.zyb.R.id.vTransportWeightLien
import com.cytalor.zyb.R.id.vTransportWeightStarLien
import com.cytalor.zyb.R.id.vTransportWeightTitleLien
import com.cytalor.zyb.R.id.vUnloadingDateLien
import com.cytalor.zyb.R.id.vUnloadingDateStarLien
import com.cytalor.zyb.R.id.vUnloadingDateTitleLien
import app.imagecompress.DateUtils
import app.select.input.DecimalInputWatcher
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.widget.SwitchView
import com.cytalor.order.bean.SendOrderMotorcadeUser
import com.cytalor.order.ui.order.send.SendOrderActivity
import java.math.BigDecimal
import java.util.Date

/**
 * Layout for this section, inflated once by bindMotorcade and added into the activity's
 * layoutContent frame.
 */
@LayoutRes
val layoutRes: Int =
    com.cytalor.zyb.R.layout.order_layout_send_order_motorcade

@SuppressLint("SetTextI18n")
fun SendOrderActivity.bindMotorcade() {
    // Inflated with a null parent, so the layout_* attributes on the layout's root are ignored and
    // addView on the FrameLayout supplies default params.
    val inflate = LayoutInflater.from(this).inflate(layoutRes, null)
    findViewById<FrameLayout>(layoutContent).addView(inflate)

    setSendOrderActivityResultListener(object : SendOrderActivity.ActivityResultListener {
        @SuppressLint("SetTextI18n")
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only a successful return for request 112 that carries data is handled, and results
            // for other request codes pass through untouched.
            if (resultCode == Activity.RESULT_OK && requestCode == 112 && data != null) {
                run {
                    val motorcadeUser: SendOrderMotorcadeUser =
                        data.getSerializableExtra("KeyIntentForData") as SendOrderMotorcadeUser
                    // The picked user's name and mobile go into requestParams for submission, and
                    // the label joins them with two spaces, e.g. "Li  13800000000".
                    requestParams.motorcade_name = motorcadeUser.name
                    requestParams.motorcade_phone = motorcadeUser.mobile
                    inflate.findViewById<TextView>(tvMotorcade).text =
                        motorcadeUser.name + "  " + motorcadeUser.mobile

                }
            }
        }

    })

    // 112 is the request code checked by the result listener above
    inflate.findViewById<LinearLayout>(layoutSelectMotorcade).setOnClickListener {
        // The picker activity is addressed by class name through ComponentName, so any Throwable
        // from startActivityForResult, such as a missing activity, shows a toast instead of
        // crashing.
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.send.SendOrderSelectMotorcadeActivity"
            )
            startActivityForResult(intent, 112)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    // Toggles the transport weight title, star, input and hint together, while the separator views
    // for this row are handled by setTransportWeightLienVisibility.
    fun setTransportWeightVisibility(visibility: Int) {
        inflate.findViewById<TextView>(tvTransportWeightTitle).visibility = visibility

        inflate.findViewById<ImageView>(ivTransportWeightStar).visibility = visibility

        inflate.findViewById<LinearLayout>(layoutTransportWeight).visibility = visibility

        inflate.findViewById<TextView>(tvTransportWeightTitleMsg).visibility = visibility
        inflate.findViewById<ImageView>(ivTransportWeightMsgStar).visibility = visibility
        inflate.findViewById<TextView>(tvTransportWeightMsg).visibility = visibility
    }

    fun setTransportWeightLienVisibility(visibility: Int) {
        inflate.findViewById<View>(vTransportWeightTitleLien).visibility = visibility
        inflate.findViewById<View>(vTransportWeightStarLien).visibility = visibility
        inflate.findViewById<View>(vTransportWeightLien).visibility = visibility
    }

    // Shows or hides the loading date, unloading date and boat number rows as one group, including
    // their titles, stars and separators.
    fun setLoadingAndUnloadingDateAndBoatNumberVisibility(visibility: Int) {
        inflate.findViewById<TextView>(tvLoadingDateTitle).visibility = visibility
        inflate.findViewById<View>(vLoadingDateTitleLien).visibility = visibility
        inflate.findViewById<ImageView>(ivLoadingDateStar).visibility = visibility
        inflate.findViewById<View>(vLoadingDateStarLien).visibility = visibility
        inflate.findViewById<TextView>(tvLoadingDate).visibility = visibility
        inflate.findViewById<View>(vLoadingDateLien).visibility = visibility
        inflate.findViewById<TextView>(tvUnloadingDateTitle).visibility = visibility
        inflate.findViewById<ImageView>(ivUnloadingDateStar).visibility = visibility
        inflate.findViewById<TextView>(tvUnloadingDate).visibility = visibility
        inflate.findViewById<View>(vUnloadingDateTitleLien).visibility = visibility
        inflate.findViewById<View>(vUnloadingDateStarLien).visibility = visibility
        inflate.findViewById<View>(vUnloadingDateLien).visibility = visibility
        inflate.findViewById<TextView>(tvBoatNumberTitle).visibility = visibility

        // The boat number star is never made visible: VISIBLE becomes INVISIBLE so it keeps its
        // space, while GONE and INVISIBLE pass through unchanged.
        inflate.findViewById<ImageView>(ivBoatNumberStar).visibility =
            if (visibility == View.VISIBLE) View.INVISIBLE else visibility
        inflate.findViewById<EditText>(etBoatNumber).visibility = visibility

    }

    // Separator lines under the boat number row, kept apart from the group above so child orders
    // can show them on their own.
    fun setBoatNumberBottomLienVisibility(visibility: Int) {
        inflate.findViewById<View>(vBoatNumberTitleLien).visibility = visibility
        inflate.findViewById<View>(vBoatNumberStarLien).visibility = visibility
        inflate.findViewById<View>(vBoatNumberLien).visibility = visibility
    }

    // 默认显示情况
    if (configuration?.order_info != null && !configuration?.order_info?.remain_weight.isNullOrEmpty()) {
        // Weights are compared as strings, so "30" and "30.00" count as different. For example,
        // remaining "30" and total "30" hide the date rows, while remaining "12.5" and total "30"
        // show them.
        if (configuration?.order_info?.remain_weight == (configuration?.order_info?.total_weight)) {
            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
            setTransportWeightLienVisibility(View.GONE)
        } else {
            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
            setTransportWeightLienVisibility(View.VISIBLE)
        }
    } else {
        // Without order info or a remaining weight, every optional row and separator is hidden.
        setTransportWeightVisibility(View.GONE)
        setTransportWeightLienVisibility(View.GONE)
        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
        setBoatNumberBottomLienVisibility(View.GONE)
    }

    // Same four calls as the fallback branch above, gathered so the later checks can hide
    // everything in one step.
    fun hideAll() {
        setTransportWeightVisibility(View.GONE)
        setTransportWeightLienVisibility(View.GONE)
        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
        setBoatNumberBottomLienVisibility(View.GONE)
    }

    val orderInfo = configuration?.order_info
    if (orderInfo != null) {
        // This second pass overrides the defaults above. A child order hides the weight rows and
        // shows the date and boat number rows whatever the weights are.
        if (orderInfo.is_child_order == 1) {
            setTransportWeightVisibility(View.GONE)
            setTransportWeightLienVisibility(View.GONE)

            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
            setBoatNumberBottomLienVisibility(View.VISIBLE)
        } else if (orderInfo.remain_weight.isNullOrEmpty()) {
            hideAll()
        } else {
            if (configuration?.order_info?.remain_weight == (configuration?.order_info?.total_weight)) {
                setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                setTransportWeightLienVisibility(View.GONE)
            } else {
                setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                setTransportWeightLienVisibility(View.VISIBLE)
            }
        }
        // The remaining weight is prefilled here, before the weight watcher is attached below, so
        // this setText does not run the clamping and visibility logic.
        inflate.findViewById<EditText>(etTransportWeight).setText(orderInfo.remain_weight)

        inflate.findViewById<TextView>(tvTransportWeightMsg).text =
            "不填写默认为待运输总重量  ${orderInfo.remain_weight}吨"

        // loading_date and unloading_date are expected to be epoch-millisecond strings, because
        // toLong feeds java.util.Date, which takes milliseconds.
        val dateFormat = DateUtils.createFormatter("MM月dd日 HH点")
        if (!orderInfo.loading_date.isNullOrEmpty()) {
            inflate.findViewById<TextView>(tvLoadingDate).text =
                dateFormat.format(Date(orderInfo.loading_date!!.toLong()))
        }

        if (!orderInfo.unloading_date.isNullOrEmpty()) {
            inflate.findViewById<TextView>(tvUnloadingDate).text =
                dateFormat.format(Date(orderInfo.unloading_date!!.toLong()))
        }

        // The remaining weight is the default weight if the user never edits the field, and the
        // raw dates seed the state that the date pickers later validate against.
        requestParams.weight = orderInfo.remain_weight
        mLoadingTime = orderInfo.loading_date
        mUnloadingTime = orderInfo.unloading_date
    }

    if (configuration?.order_info == null) {
        hideAll()
    }

    // 运输重量
    inflate.findViewById<EditText>(etTransportWeight)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etTransportWeight),
            2
        ) {
            // Runs on every edit of the weight field, including the edit made by its own setText
            // when the value is clamped.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                var transportWeight = inflate.findViewById<EditText>(etTransportWeight).text.toString()
                val remainWeight = configuration?.order_info?.remain_weight
                // Caps the typed weight at the remaining weight using BigDecimal. For example,
                // remaining "20" and typed "25" reset the text to "20", which fires this callback
                // again and then passes because 20 is not greater than 20.
                if (remainWeight != null
                    && !transportWeight.isNullOrEmpty()
                    && BigDecimal(transportWeight) > BigDecimal(remainWeight)
                ) {
                    transportWeight = configuration?.order_info?.remain_weight!!
                    inflate.findViewById<EditText>(etTransportWeight).setText(transportWeight)
                }
                requestParams.weight = transportWeight
                // The date and boat rows appear only when the weight is non-blank, differs
                // textually from the total and is above zeroBigDecimal. With total "30", typing
                // "10" shows them, while "0" or "30" hides them.
                if (!transportWeight.isNullOrEmpty() && transportWeight != configuration?.order_info?.total_weight) {
                    var transportWeightTemp = transportWeight
                    if (transportWeightTemp.isNullOrEmpty()) {
                        transportWeightTemp = "0"
                    }
                    if (BigDecimal(transportWeightTemp) > zeroBigDecimal) {
                        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                        setTransportWeightLienVisibility(View.VISIBLE)
                    } else {
                        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                        setTransportWeightLienVisibility(View.GONE)
                    }
                } else {
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                    setTransportWeightLienVisibility(View.GONE)
                }
            }
        })

    // 装货时间
    inflate.findViewById<TextView>(tvLoadingDate).setOnClickListener {
        // The picked time is checked against the current unloading time, and a rejected pick
        // clears both the label and mLoadingTime, so the previous valid value is lost as well.
        showTimePickerDialog { date, dateStr ->
            val checkLimit = DateUtils.checkLimit(
                date?.time.toString(),
                mUnloadingTime,
                "装货时间不能晚于卸货时间",
                "装货时间与卸货时间相同"
            )
            if (checkLimit) {
                inflate.findViewById<TextView>(tvLoadingDate).text = dateStr
                // Stored as the millisecond string of the chosen Date, the same format read from
                // order_info above.
                mLoadingTime = date?.time.toString()
            } else {
                inflate.findViewById<TextView>(tvLoadingDate).text = null
                mLoadingTime = null
            }
        }
    }

    // 卸货时间
    inflate.findViewById<TextView>(tvUnloadingDate).setOnClickListener {
        // Mirror of the loading date handler: the loading time goes first and the new unloading
        // time second, and a rejected pick clears the unloading value.
        showTimePickerDialog { date, dateStr ->
            val checkLimit = DateUtils.checkLimit(
                mLoadingTime,
                date?.time.toString(),
                "卸货时间不能早于装货时间",
                "卸货时间与装货时间相同"
            )

            if (checkLimit) {
                inflate.findViewById<TextView>(tvUnloadingDate).text = dateStr
                mUnloadingTime = date?.time.toString()
            } else {
                inflate.findViewById<TextView>(tvUnloadingDate).text = null
                mUnloadingTime = null
            }
        }
    }

    // 船号
    inflate.findViewById<EditText>(etBoatNumber)
        .addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // The boat number is stored exactly as typed, with no trimming or validation here.
                requestParams.boat_number = s.toString()
            }
        })

    // 油卡
    inflate.findViewById<EditText>(etOilCard)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etOilCard)
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Each fee field writes its own requestParams value and then recalculates the
                // total, so the total label reflects all five fee fields after every keystroke in
                // any of them.
                requestParams.oil_card = s.toString()
                inflate.findViewById<TextView>(tvTotalFreight).text =
                    requestParams.calculateTotalFreight()
            }
        })


    // ETC
    inflate.findViewById<EditText>(etEtc)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etEtc)
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // The ETC field writes to requestParams.ETC before the shared total is recomputed.
                requestParams.ETC = s.toString()
                inflate.findViewById<TextView>(tvTotalFreight).text =
                    requestParams.calculateTotalFreight()
            }
        })
    // 生活费
    inflate.findViewById<EditText>(etSubsist)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etSubsist)
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                requestParams.subsist = s.toString()
                inflate.findViewById<TextView>(tvTotalFreight).text =
                    requestParams.calculateTotalFreight()
            }
        })
    // 尾数
    inflate.findViewById<EditText>(etLastParagraph)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etLastParagraph)
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // The last paragraph field is stored in requestParams.tail.
                requestParams.tail = s.toString()
                inflate.findViewById<TextView>(tvTotalFreight).text =
                    requestParams.calculateTotalFreight()
            }
        })

    // 返回款
    inflate.findViewById<EditText>(etPayBack)
        .addTextChangedListener(object : DecimalInputWatcher(
            inflate.findViewById(etPayBack)
        ) {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // The pay back field is stored in requestParams.receipt.
                requestParams.receipt = s.toString()
                inflate.findViewById<TextView>(tvTotalFreight).text =
                    requestParams.calculateTotalFreight()
            }
        })

    inflate.findViewById<EditText>(etRemark).addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(s, start, before, count)
            // The remark is stored as free text without validation.
            requestParams.remark = s.toString()
        }
    })

    // 是否开票
    inflate.findViewById<LinearLayout>(layoutBilling).visibility =
        if (configuration?.is_invoice == 1) View.VISIBLE else View.GONE
    // The invoice flag is set to 1 or 0 from the switch's isOpened state each time the switch is
    // clicked.
    inflate.findViewById<SwitchView>(svBilling).setOnClickListener {
        requestParams.is_invoice = if (inflate.findViewById<SwitchView>(svBilling).isOpened) 1
        else 0
    }

    // Initial sync of the invoice flag, done only when invoicing is offered. Otherwise
    // requestParams.is_invoice keeps whatever value it already held.
    if (configuration?.is_invoice == 1) {
        requestParams.is_invoice = if (inflate.findViewById<SwitchView>(svBilling).isOpened) 1
        else 0
    }

    // Fetches protocol text of the given type for the current order_sn, observing the LiveData
    // with the activity as owner. Success with data opens the web activity by class name with a
    // WebArg, and failure shows the returned message.
    fun openProtocol(type: Int) {
        showProgressDialog()
        viewModel.getSendOrderText(type, requestParams.order_sn)
            .observe(this) {
                if (it.isSuccessful && it.data != null) {
                    try {
                        startActivity(Intent().apply {
                            component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.zyb.ui.web.WebActivity"
                            )
                            putExtra(
                                "data_arg",
                                WebArg(it.data!!)
                            )
                        })
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                } else {
                    showToast(it.msg)
                }
                // The progress dialog is hidden on both success and failure paths.
                hideProgressDialog()
            }
    }

    // Type 1 and type 2 select the two protocol links shown beside the agreement checkbox.
    inflate.findViewById<TextView>(tvProtocol).setOnClickListener {
        openProtocol(1)
    }
    inflate.findViewById<TextView>(tvProtocol1).setOnClickListener {
        openProtocol(2)
    }

    // The submit button belongs to the activity's own layout rather than the inflated section, so
    // it is found through the activity.
    findViewById<TextView>(tvSubmit).text = "确认派单"
    findViewById<TextView>(tvSubmit).setBackgroundColor(app.ui.util.getColor(common_color_ff9624))
    findViewById<TextView>(tvSubmit).setOnClickListener {
        val checkbox = inflate.findViewById<CheckBox>(checkbox)
        // Submission is blocked until the agreement checkbox is ticked, and a single-button dialog
        // asks the user to read and tick it.
        if (!checkbox.isChecked) {
            CommonUseDialog.Builder(
                text = "请阅读并勾选协议",
                isLeftBtnHide = true,
                rightBtnText = "确定",
                rightBtnTextColor = app.ui.util.getColor(common_color_ff9624)
            ).show(supportFragmentManager)
            return@setOnClickListener
        }
        // checkEmpty receives the sendOrderObject value, or an empty string when that value is
        // null, and a false result stops submission.
        if (!requestParams.checkEmpty(sendOrderObject!!.value ?: "")) {
            return@setOnClickListener
        }
        // Passes whether the loading and unloading date labels are currently visible, so the
        // dispatch follows the row visibility computed above.
        orderDispatch(
            inflate.findViewById<TextView>(tvLoadingDate).visibility == View.VISIBLE,
            inflate.findViewById<TextView>(tvUnloadingDate).visibility == View.VISIBLE
        )
    }
}
