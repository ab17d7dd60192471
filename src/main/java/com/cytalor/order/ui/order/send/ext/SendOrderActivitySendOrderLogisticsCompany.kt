/*
 * Builds and wires the logistics-company section of the send-order screen: it inflates a layout
 * into the activity's content frame, then ties its widgets to the activity's requestParams,
 * configuration and viewModel. Reference prices are fetched once at start and again whenever the
 * transport-weight field loses focus, and they fill the quote view and a non-scrolling list. The
 * chosen company comes back through the activity's result listener under request code 114, the
 * same code used to open the selection screen. The weight field, date pickers and boat-number
 * field write into requestParams or the activity's loading and unloading times. The submit button
 * checks the agreement box and those params before calling orderDispatch.
 */
package com.cytalor.order.ui.order.send.ext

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.color as ColorIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.ChargeReferenceBinder
import app.ui.util.getColor
import app.imagecompress.DateUtils
import app.ui.util.setupRecycler
import app.ui.showToast
import app.select.input.DecimalInputWatcher
import app.select.input.SimpleTextWatcher
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.ChargeReferenceList
import com.cytalor.order.bean.SendOrderLogisticsCompany
import com.cytalor.order.bean.SendOrderSystemReferencePrice
import com.cytalor.order.ui.order.derails.view.OrderQuoteView
import com.cytalor.order.ui.order.send.SendOrderActivity
import java.math.BigDecimal
import java.util.Date

@LayoutRes
@JvmField
val layoutId = LayoutIds.order_layout_send_order_logistics_company

/**
 * Meant to run once per screen: each call adds another copy of the layout to layoutContent and
 * installs new listeners, including on the activity's shared submit button.
 */
@SuppressLint("SetTextI18n")
fun SendOrderActivity.loadSendOrderLogisticsCompany() {
    val activity = this

    // Inflated without a parent, so the root's XML layout params are dropped and addView below
    // gives it the FrameLayout's default params.
    val view = LayoutInflater.from(activity).inflate(layoutId, null)

    //添加显示
    activity.findViewById<FrameLayout>(ResourceIds.layoutContent).addView(view)

    // The quote view is trimmed before any data is bound to it, so only the fields this section
    // uses are shown.
    view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).hideRadioGroup()
    view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).hideUnitPriceFields()

    //初始化RecyclerView
    val mAdapter = MultiTypeAdapter().apply {
        register(ChargeReferenceList::class, ChargeReferenceBinder())
    }
    // Vertical scrolling is turned off so the list lays out every reference item inside the outer
    // page rather than scrolling on its own.
    val mLayoutManager = object : LinearLayoutManager(activity) {
        override fun canScrollVertically(): Boolean = false
    }
    view.findViewById<RecyclerView>(ResourceIds.recyclerView).setupRecycler(mAdapter, mLayoutManager)

    //获取报价
    fun fetchReferencePrice(onlineSubsidy: String?) {
        // The progress dialog is shown here and hidden at the start of the observer, on both
        // success and failure. Each call observes a new LiveData from the viewModel, so every
        // fetch updates the quote view and the list on its own.
        activity.showProgressDialog()
        // onlineSubsidy is null on the first load and the weight field's text after a focus loss,
        // which may be an empty string.
        activity.viewModel.getSystemReferencePrice(activity.requestParams.order_sn, onlineSubsidy)
            .observe(activity, Observer<ApiResponse<SendOrderSystemReferencePrice>> {
                activity.hideProgressDialog()
                if (it.isSuccessful) {
                    it.data?.let { bean ->
                        view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).bind(bean.distance, bean.totalWeight, bean.totalVolume, null)
                        // The reference block shows only when the list has entries; the list is
                        // still handed to the adapter afterwards in both cases.
                        if (bean.charge_reference_list.isNullOrEmpty()) {
                            view.findViewById<LinearLayout>(ResourceIds.layoutSystemReferencePrice).visibility = View.GONE
                        } else {
                            view.findViewById<LinearLayout>(ResourceIds.layoutSystemReferencePrice).visibility = View.VISIBLE
                        }
                        mAdapter.setItems(bean.charge_reference_list)

                    }
                } else {
                    showToast(it.msg)
                }
            })
    }
    // The first load sends no weight, so prices are based on the order alone.
    fetchReferencePrice(null) //初始化页面时请求一次


    // Results of startActivityForResult come back through this listener; only request code 114
    // with RESULT_OK and a non-null Intent is handled, and anything else is ignored.
    activity.setSendOrderActivityResultListener(object : SendOrderActivity.ActivityResultListener {
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    114 -> {
                        data?.let {
                            // The picked company is read from the KeyIntentForData extra; its name
                            // is both shown and stored, and its contact name and mobile go into
                            // requestParams for submission.
                            val bean = it.getSerializableExtra("KeyIntentForData") as SendOrderLogisticsCompany
                            view.findViewById<TextView>(ResourceIds.tvLogisticsCompany).text = bean.wl_name
                            activity.requestParams.company_person_name = bean.true_name
                            activity.requestParams.company_person_mobile = bean.wl_mobile

                            activity.requestParams.company_name = bean.wl_name

                        }
                    }
                }
            }
        }
    })

    // 运输重量
    fun setTransportWeightVisibility(visibility: Int) {
        // Shows or hides the weight titles, input row and hint text as one group.
        view.findViewById<TextView>(ResourceIds.tvTransportWeightTitle).visibility = visibility
        view.findViewById<ImageView>(ResourceIds.ivTransportWeightStar).visibility = visibility
        view.findViewById<LinearLayout>(ResourceIds.layoutTransportWeight).visibility = visibility
        view.findViewById<TextView>(ResourceIds.tvTransportWeightTitleMsg).visibility = visibility
        view.findViewById<ImageView>(ResourceIds.ivTransportWeightMsgStar).visibility = visibility
        view.findViewById<TextView>(ResourceIds.tvTransportWeightMsg).visibility = visibility
    }
    // Toggled apart from the weight fields so the mother-order case below can hide these three
    // views while the weight input stays shown.
    fun setTransportWeightLienVisibility(visibility: Int) {
        view.findViewById<View>(ResourceIds.vTransportWeightTitleLien).visibility = visibility
        view.findViewById<View>(ResourceIds.vTransportWeightStarLien).visibility = visibility
        view.findViewById<View>(ResourceIds.vTransportWeightLien).visibility = visibility
    }
    // Loading date, unloading date and boat number always appear or disappear together.
    fun setLoadingAndUnloadingDateAndBoatNumberVisibility(visibility: Int) {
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
        // The boat-number star never becomes visible: VISIBLE maps to INVISIBLE, which keeps its
        // space, while GONE and INVISIBLE pass through unchanged.
        view.findViewById<ImageView>(ResourceIds.ivBoatNumberStar).visibility = if (View.VISIBLE == visibility) View.INVISIBLE else visibility
        view.findViewById<EditText>(ResourceIds.etBoatNumber).visibility = visibility
    }

    // Hides every weight and date group; used when there is no remaining weight or no order info
    // at all.
    fun hiddenTransportWeight() {
        setTransportWeightVisibility(View.GONE)
        setTransportWeightLienVisibility(View.GONE)
        setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
    }

    // 订单是否为子单（1为子单）
    activity.configuration?.order_info?.let {
        // Child order (is_child_order is 1): weight hidden, dates and boat shown. Mother order
        // with empty remain_weight: all hidden. Remaining equal to total: weight input shown,
        // dates hidden. Otherwise everything shown.
        if (1 == it.is_child_order) {
            // 子单 隐藏运输重量
            setTransportWeightVisibility(View.GONE)
            setTransportWeightLienVisibility(View.GONE)
            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
        } else {

            // 母单
            if (it.remain_weight.isNullOrEmpty()) {
                //隐藏运输重量
                hiddenTransportWeight()
            } else {
                // Compared as strings, so "10" and "10.0" count as different and the date rows
                // would be shown.
                if (activity.configuration?.order_info?.remain_weight == activity.configuration?.order_info?.total_weight) {
                    // 如果总重量与待运输总重量相等 则隐藏 装卸货和运输重量 的输入框
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
                    setTransportWeightLienVisibility(View.GONE)
                } else {
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                    setTransportWeightLienVisibility(View.VISIBLE)
                }
            }
        }

        // 剩余待运输总重量
        view.findViewById<EditText>(ResourceIds.etTransportWeight).setText(it.remain_weight)
        // 重量说明
        view.findViewById<TextView>(ResourceIds.tvTransportWeightMsg).text = "不填写默认为待运输总重量  ${it.remain_weight}吨"

        // 装卸货日期设置
        val dateFormatter = DateUtils.createFormatter("MM月dd日 HH点")
        // Dates arrive as millisecond timestamps held in strings; toLong throws on a non-numeric
        // value.
        if (!it.loading_date.isNullOrEmpty()) {
            // 装货时间
            view.findViewById<TextView>(ResourceIds.tvLoadingDate).text = dateFormatter.format(Date(it.loading_date.toLong()))
        }
        if (!it.unloading_date.isNullOrEmpty()) {
            // 卸货时间
            view.findViewById<TextView>(ResourceIds.tvUnloadingDate).text = dateFormatter.format(Date(it.unloading_date.toLong()))
        }

        //总重量
        activity.requestParams.weight = it.remain_weight
        //装货时间
        activity.mLoadingTime = it.loading_date
        //卸货时间
        activity.mUnloadingTime = it.unloading_date

    }.apply {
        // apply receives let's result, or null when order_info is null, so it runs either way; it
        // re-reads order_info and hides the weight groups only when none exists.
        if (null == activity.configuration?.order_info) {
            hiddenTransportWeight()
        }
    }

    // 运输重量只能输入两位小数
    view.findViewById<EditText>(ResourceIds.etTransportWeight).addTextChangedListener(object : DecimalInputWatcher(view.findViewById<EditText>(ResourceIds.etTransportWeight), 2) {
        // The parent watcher limits input to two decimal places before this check runs.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)

            // Re-read from the field after the super call, so any change made by the parent
            // watcher is included.
            var weightStr = view.findViewById<EditText>(ResourceIds.etTransportWeight).text.toString()

            // 运输重量不能大于待运输总重量
            activity.configuration?.order_info?.remain_weight?.let { remainWeight ->
                if (weightStr.isNotEmpty()) {
                    // Entries above the remaining weight are clamped: remaining 5 and typed 7 sets
                    // the field to 5. setText fires this listener again with 5, which then passes
                    // the check.
                    if (BigDecimal(weightStr) > BigDecimal(remainWeight)) {
                        weightStr = activity.configuration?.order_info?.remain_weight!!
                        view.findViewById<EditText>(ResourceIds.etTransportWeight).setText(weightStr)
                    }
                }
            }

            //重量
            activity.requestParams.weight = weightStr

            // 待运输总重量 与 运输总重量相等时 隐藏装卸货和运输重量输入框
            if (weightStr.isNotEmpty() && weightStr != activity.configuration?.order_info?.total_weight) {
                // Date and boat rows show only for a non-empty weight that differs as a string
                // from total_weight and is above zero: with total 10, typing 4 shows them, while
                // 10 or 0 hides them.
                if (((weightStr ?: "0").toBigDecimal() > activity.zeroBigDecimal)) {
                    // 运输重量大于 0 时显示装卸货输入框
                    setLoadingAndUnloadingDateAndBoatNumberVisibility(View.VISIBLE)
                    setTransportWeightLienVisibility(View.VISIBLE)
                    return
                }
            }

            // 不符合上述条件则隐藏运货上的输入框
            setLoadingAndUnloadingDateAndBoatNumberVisibility(View.GONE)
            setTransportWeightLienVisibility(View.GONE)
        }
    })

    // Focusing the field clears the quote view's unit and total price; leaving it refetches
    // reference prices using the current weight text.
    view.findViewById<EditText>(ResourceIds.etTransportWeight).onFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).setUnitPrice(null, false)
                view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).setTotalPrice(null, false)
            } else {
                fetchReferencePrice(view.findViewById<EditText>(ResourceIds.etTransportWeight).text.toString())
            }
        }
    // <editor-fold defaultstate="collapsed" desc="装卸货">
    // 时间选择 装货时间
    view.findViewById<TextView>(ResourceIds.tvLoadingDate).setOnClickListener {
        // checkLimit takes the loading time first and the unloading time second; on rejection both
        // the shown text and the stored time are cleared, so a bad pick also wipes an earlier
        // valid one.
        activity.showTimePickerDialog { date, showDate ->
            if (DateUtils.checkLimit(date?.time.toString(), activity.mUnloadingTime, "装货时间不能晚于卸货时间", "装货时间与卸货时间相同")) {
                view.findViewById<TextView>(ResourceIds.tvLoadingDate).setText(showDate)
                activity.mLoadingTime = date?.time.toString()
            } else {
                view.findViewById<TextView>(ResourceIds.tvLoadingDate).setText(null)
                activity.mLoadingTime = null
            }
        }
    }

    // 时间选择 卸货时间
    view.findViewById<TextView>(ResourceIds.tvUnloadingDate).setOnClickListener {
        // Same argument order as the loading picker, so the rule and message stay consistent
        // whichever date is picked second.
        activity.showTimePickerDialog { date, showDate ->
            if (DateUtils.checkLimit(activity.mLoadingTime, date?.time.toString(), "卸货时间不能早于装货时间", "卸货时间与装货时间相同")) {
                view.findViewById<TextView>(ResourceIds.tvUnloadingDate).setText(showDate)
                activity.mUnloadingTime = date?.time.toString()
            } else {
                view.findViewById<TextView>(ResourceIds.tvUnloadingDate).setText(null)
                activity.mUnloadingTime = null
            }
        }
    }
    // </editor-fold>

    // 船编号
    view.findViewById<EditText>(ResourceIds.etBoatNumber).addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // boat_number follows every edit, so it is current whenever submit is pressed.
            activity.requestParams.boat_number = s.toString()
        }
    })

    //选择物流公司
    view.findViewById<TextView>(ResourceIds.tvLogisticsCompany).setOnClickListener {

        // The selection screen is started by class name through a ComponentName; any failure to
        // start it shows a "page not found" toast instead.
        try {
            val intent = Intent()
            intent.setComponent(ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.send.SendOrderSelectLogisticsCompanyActivity"))
            // 114 must match the branch in the result listener above, or the picked company is
            // never applied.
            activity.startActivityForResult(intent, 114)

        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    //查看协议
    fun openLogisticsProtocol(type: Int) {
        // Fetches the agreement text for the given type (1 or 2, from the two protocol links) and
        // opens it in a web activity, passed as a WebArg under data_arg.
        activity.showProgressDialog()
        activity.viewModel.getSendOrderText(type, activity.requestParams.order_sn).observe(activity, Observer<ApiResponse<String>> {
            if (it.isSuccessful && it.data != null) {
                try {
                    val intent = Intent()
                    intent.setComponent(ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity"))
                    val webArg = WebArg(it.data!!)
                    intent.putExtra("data_arg", webArg)
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }


            } else {
                showToast(it.msg)
            }
            // Runs after both branches, so the dialog closes whether the page opened, failed to
            // open or the request failed.
            activity.hideProgressDialog()
        })
    }
    view.findViewById<TextView>(ResourceIds.tvProtocol).setOnClickListener {
        openLogisticsProtocol(1)
    }
    view.findViewById<TextView>(ResourceIds.tvProtocol1).setOnClickListener {
        openLogisticsProtocol(2)
    }

    //确认派单
    activity.findViewById<TextView>(ResourceIds.tvSubmit).text = "确认"
    // The submit button belongs to the activity, not this layout, so its text, colour and click
    // handler are overridden here.
    activity.findViewById<TextView>(ResourceIds.tvSubmit).setBackgroundColor(ColorIds.common_color_ff9624.getColor())
    activity.findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener {


        // An unchecked agreement box shows a dialog and stops submission before any params are
        // read.
        if (!view.findViewById<CheckBox>(ResourceIds.checkbox).isChecked) {
            //请勾选协议
            CommonUseDialog.Builder(text = "请阅读并勾选协议",
                isTextCenter = true,
                rightBtnText = "确定",
                rightBtnTextColor = ColorIds.common_color_ff9624.getColor()).show(activity.supportFragmentManager)

            return@setOnClickListener
        }

        //全运费
        activity.requestParams.full_freight = view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).getTotalPrice()
        //备注
        activity.requestParams.remark = view.findViewById<OrderQuoteView>(ResourceIds.viewOrderQuote).getRemark()

        // checkEmpty gets the sendOrderObject value, or an empty string when it is null; a false
        // result stops submission.
        if (!activity.requestParams.checkEmpty(activity.sendOrderObject!!.value ?: "")) {
            return@setOnClickListener
        }

        // The two flags tell orderDispatch whether the loading and unloading date rows were shown,
        // so it knows whether those dates apply to this order.
        activity.orderDispatch(view.findViewById<TextView>(ResourceIds.tvLoadingDate).visibility == View.VISIBLE,
            view.findViewById<TextView>(ResourceIds.tvUnloadingDate).visibility == View.VISIBLE)

    }


}
