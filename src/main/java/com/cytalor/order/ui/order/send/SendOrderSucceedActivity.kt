/*
 * Shows a summary of a dispatched order taken from the SendOrderRequestParams extra: the total
 * freight as a header, then a vertical list of title/value rows that afterOnCreate builds with
 * createItemView and appends to one LinearLayout. A row is added only when its source field is
 * non-empty, so the number of rows depends on the request. The completion button only closes the
 * screen.
 */
package com.cytalor.order.ui.order.send

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.extraOf
import app.ui.util.sizeText
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.bean.SendOrderRequestParams

/**
 * 派单成功
 *
 * 参数：
 * [SendOrderRequestParams]
 */
class SendOrderSucceedActivity : BaseActivity() {

    override val contentViewResId: Int get() {
        return LayoutIds.order_activity_send_order_succeed
    }

    override fun onStatusBarColor(): Int {
        return app.ui.util.getColor(android.R.color.white)
    }

    /**
     * This extra is nullable. When it is absent, afterOnCreate sets neither the header nor any
     * row, and only the completion button gets wired.
     */
    val requestParams by extraOf<SendOrderRequestParams?>("SendOrderRequestParams")

    /**
     * Inflates one row layout and fills its two text views, and a null title or content leaves
     * that view empty. The row is inflated with a null parent, so the root layout attributes in
     * its layout are not applied and the LinearLayout it joins gives it its own default params.
     */
    fun createItemView(title: String?, content: String?): View {
        val itemView = LayoutInflater.from(this).inflate(LayoutIds.order_layout_send_order_succeed_item, null)
        itemView.findViewById<TextView>(ResourceIds.tv).also {
            it.text = title
        }

        itemView.findViewById<TextView>(ResourceIds.tv1).also {
            it.text = content
        }

        return itemView
    }

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // Copying the delegated property into a local lets the compiler smart-cast it to non-null
        // inside the block below, which a delegated property cannot get.
        val requestParams = requestParams
        if (requestParams != null) {

            findViewById<TextView>(ResourceIds.tvMoney).also { view ->
                // 总运费
                val content = SpannableString("￥${requestParams.full_freight ?: "0"}")
                sizeText(content, "￥", 16)
                view.text = content
            }

            // The three dispatch-target blocks are checked independently. If several names are
            // set, each block adds its own three rows and the 派单对象 title repeats. The phone row is
            // added even when its phone is null, and it then shows an empty value.
            if (!TextUtils.isEmpty(requestParams.driver_name)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("派单对象", "司机"))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("姓名", requestParams.driver_name))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("手机号", requestParams.driver_phone))
            }
            if (!TextUtils.isEmpty(requestParams.motorcade_name)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("派单对象", "车队长"))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("姓名", requestParams.motorcade_name))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("手机号", requestParams.motorcade_phone))
            }
            if (!TextUtils.isEmpty(requestParams.company_person_name)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("派单对象", "物流公司"))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("姓名", requestParams.company_person_name))
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("手机号", requestParams.company_person_mobile))
            }
            // Rows appear in the order of these checks, whatever order the fields were filled in.
            if (!TextUtils.isEmpty(requestParams.lincense_c)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("车牌号", requestParams.lincense_c))
            }
            if (!TextUtils.isEmpty(requestParams.lincense_g)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("挂车号", requestParams.lincense_g))
            }
            if (!TextUtils.isEmpty(requestParams.oil_card)) {
                // Money fields get a fixed (元) suffix. For example, oil_card "300" is shown as
                // 300(元), and the value itself is not reformatted or rounded.
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("油卡", "${requestParams.oil_card}(元)"))
            }
            if (!TextUtils.isEmpty(requestParams.ETC)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("ETC", "${requestParams.ETC}(元)"))
            }
            if (!TextUtils.isEmpty(requestParams.subsist)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("预付款", "${requestParams.subsist}(元)"))
            }
            if (!TextUtils.isEmpty(requestParams.tail)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("尾款", "${requestParams.tail}(元)"))
            }
            if (!TextUtils.isEmpty(requestParams.receipt)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("回单付", "${requestParams.receipt}(元)"))
            }
            // Unlike the header, this row is skipped when full_freight is null or empty instead of
            // showing 0.
            if (!TextUtils.isEmpty(requestParams.full_freight)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("总运费", "${requestParams.full_freight}(元)"))
            }
            if (!TextUtils.isEmpty(requestParams.remark)) {
                findViewById<LinearLayout>(ResourceIds.linearLayout).addView(createItemView("备注", requestParams.remark))
            }
        }

        // This is wired outside the null check, so the screen can be closed even when no params
        // arrived.
        findViewById<TextView>(ResourceIds.tvComplete).also { view ->
            view.setOnClickListener {
                finish()
            }
        }
    }

}
