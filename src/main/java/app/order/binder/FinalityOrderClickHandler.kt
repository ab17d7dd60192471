/*
 * Turns taps on an order row into screen launches, leaving confirm and resend to subclasses. Each
 * open method builds an explicit Intent that names its activity by a class-name string against
 * BaseApplication.sApp, copies Order fields into extras and starts it from the tapped view's
 * context. Any Throwable inside that try, such as a missing activity, ends in a fixed toast
 * instead of an exception. The methods share no state and may be overridden one by one.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams

abstract class FinalityOrderClickHandler {

    /** "联系对方" on a row. */
    abstract fun onConfirmOrder(view: View, dataModel: Order, position: Int)

    /** "联系对方" on a row whose dispatch failed. */
    abstract fun onResendOrder(view: View, dataModel: Order, position: Int)

    /**
     * Only order_sn reaches the details screen.
     */
    open fun openOrderDetails(view: View, dataModel: Order, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.derails.OrderDetailsActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    /**
     * Carries three extras; the status goes out under the key order_status, though it is read from
     * order_status_str.
     */
    open fun openFinalityOrder(view: View, dataModel: Order, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.FinalityOrderActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            intent.putExtra("waybill_sn", dataModel.waybill_sn)
            intent.putExtra("order_status", dataModel.order_status_str)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    /**
     * Launches only when goods_id is non-empty and not "0": a goods_id of null or "0" toasts and
     * returns, while goods_id "42" passes the whole Order under OrderData.
     */
    open fun openCallLog(view: View, dataModel: Order, position: Int) {
        if (dataModel.goods_id.isNullOrEmpty() ||dataModel.goods_id=="0") {
            "暂无匹配的通话记录~".showToast()
            return
        }
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.call.SendOrderCallLogActivity"
            )
            // This putExtra overload compiles only because Order is Parcelable or Serializable.
            intent.putExtra("OrderData", dataModel)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    open fun openInquiryPrice(view: View, dataModel: Order, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.inquiry.InquiryPriceActivity"
            )
            // The key here is orderSn, not the order_sn used by the other launches.
            intent.putExtra("orderSn", dataModel.order_sn)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    open fun openMatchingCar(view: View, dataModel: Order, position: Int) {
        // Adds match_car_no "0" to the call-log guard: goods_id "42" with match_car_no "0" still
        // toasts and returns, while match_car_no "3" launches.
        if (dataModel.goods_id.isNullOrEmpty() ||dataModel.goods_id=="0" || dataModel.match_car_no == "0") {
            "暂无匹配车源~".showToast()
            return
        }
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.OrderMatchingCarActivity"
            )
            intent.putExtra("OrderData", dataModel)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    /**
     * A non-empty show_dispatch_msg blocks dispatch: that message is toasted and nothing opens.
     * Otherwise params carrying order_sn are built, and self_goods picks the screen: 1 opens the
     * supplementary screen, any other value opens the regular one.
     */
    open fun sendOrder(
        view: View,
        dataModel: Order,
        position: Int
    ) {
        val msg = dataModel.show_dispatch_msg
        if (!msg.isNullOrEmpty()) {
            msg.showToast()
            return
        }
        val params = SendOrderRequestParams().apply {
                order_sn = dataModel.order_sn
            }
            if (dataModel.self_goods == 1) {//补录
                try {
                    val intent = Intent()
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity"
                    )
                    intent.putExtra("SendOrderRequestParams", params)
                    // Arguments are positional: loader name, loader mobile, form and form_address,
                    // then unloader name, unloader mobile, to and to_address, in the order the
                    // constructor expects.
                    val viewParams = SupplementarySendOrderInfoViewParams(
                        dataModel.loader_name,
                        dataModel.loader_mobile,
                        dataModel.form,
                        dataModel.form_address,
                        dataModel.unloader_name,
                        dataModel.unloader_mobile,
                        dataModel.to,
                        dataModel.to_address,
                    )
                    intent.putExtra("SupplementarySendOrderInfoViewParams", viewParams)
                    view.context.startActivity(intent)
                } catch (e: Throwable) {
                    "找不到页面".showToast()
                }
            } else {//普通派单
                try {
                    val intent = Intent()
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.order.send.SendOrderActivity"
                    )
                    intent.putExtra("SendOrderRequestParams", params)
                    view.context.startActivity(intent)
                } catch (e: Throwable) {
                    "找不到页面".showToast()
                }
            }
    }
}
