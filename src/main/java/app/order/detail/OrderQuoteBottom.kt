/*
 * Builds the quote input area and its submit button on the order details screen. A quote input
 * view is added to the content layout and filled from any earlier quote, and a full-width button
 * is added to the root layout. The input view reports through a BooleanCallback whether the price
 * input is complete, and that result switches the button between clickable with a darker colour
 * and not clickable with a lighter colour. A click sends the selected unit, unit price, total
 * price and remark through the activity's viewModel and observes the response, showing its
 * message; on success it posts a refresh event for the order tab and closes the screen.
 */
package app.order.detail

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.event.bus.EventBus as OrderRefreshNotifier
import app.order.R
import app.order.listener.BooleanCallback
import app.ui.showToast
import app.ui.util.dimenPx
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.setClick
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity
import com.cytalor.order.ui.order.derails.view.OrderQuoteView

/**
 * 在订单详情页加载报价视图，并在底部添加提交/修改报价按钮。
 *
 * @param details 订单详情
 */
fun OrderDetailsActivity.loadOrderQuoteBottom(details: OrderDetails?) {
    // With null details nothing is added, so neither the input view nor the button appears.
    if (details == null) {
        return
    }

    // 1. 距离/重量/体积栏位
    val routeView = OrderQuoteView(this)
    routeView.bind(details.distance, details.weight, details.volume, null)
    findViewById<LinearLayout>(R.id.layoutLinearContent).addView(routeView)

    // 2. 填充报价栏位
    details.my_quote?.run {
        // Runs only when an earlier quote exists; otherwise the fields keep whatever bind set.
        routeView.setSelectedChecked(unit)
        routeView.setUnitPrice(unit_price, false)
        routeView.setTotalPrice(quote_price, false)
        routeView.setRemark(remark)
    }

    // 3. 新增poiView，设置好参数
    val poiView = TextView(this)
    poiView.textSize = 16f.dimenPx()
    poiView.gravity = Gravity.CENTER
    poiView.setTextColor(getColor(android.R.color.white))
    poiView.setBackgroundColor(getColor(R.color.common_color_ffb273))
    // The button starts disabled, and only the completion listener below enables it.
    poiView.setClick(false)
    poiView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 49.dpToPx())
    findViewById<LinearLayout>(R.id.rootLayout).addView(poiView)

    // 4. 更改按钮标题
    poiView.text = if (details.order_status_str == OrderTabEnum.DBJ.value) {
        "提交报价"
    } else {
        "修改报价"
    }

    // 5. 判断报价输入是否完整
    routeView.setPriceInputCompletionListener(object : BooleanCallback {
        override fun onResult(b: Boolean) {
            if (b) {
                poiView.setClick(true)
                poiView.setBackgroundColor(getColor(R.color.common_color_ff9624))
            } else {
                poiView.setClick(false)
                poiView.setBackgroundColor(getColor(R.color.common_color_ffb273))
            }
        }
    })

    // 6. 提交报价按钮点击事件
    poiView.setOnClickListener {
        // The dialog is hidden in the observer after every response, whether it succeeded or not.
        showProgressDialog()
        // 请求接口
        viewModel.updateOrderDetail(
            details.my_quote?.quote_id,
            routeView.getSelectedChecked(),
            routeView.getUnitPrice(),
            routeView.getTotalPrice(),
            routeView.getRemark()
        ).observe(this@loadOrderQuoteBottom, Observer<ApiResponse<Any>> {
            showToast(it.msg)
            if (it.isSuccessful) {
                // A null order_tab is posted as an empty string key.
                OrderRefreshNotifier.post(details.order_tab ?: "", null)
                finish()
            }
            hideProgressDialog()
        })
    }
}
