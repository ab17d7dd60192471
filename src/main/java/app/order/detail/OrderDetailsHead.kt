/*
 * Adds one header view to layoutLinearContent on the order details screen, picking between a
 * waybill head and a cargo-source head. For the DBJ and XJZ tabs the waybill head is always used.
 * Other tabs use the cargo-source head only when self_goods is 1.
 */
package app.order.detail

import android.widget.LinearLayout
import app.module.order.R
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity
import com.cytalor.order.ui.order.derails.view.OrderDetailsMyCargoSourceHeadLayout
import com.cytalor.order.ui.order.derails.view.OrderDetailsWaybillHeadLayout

fun OrderDetailsActivity.loadContentHead(details: OrderDetails?) {
    // Both lambdas capture details and run only after the null check below.
    val addWaybillHead = {
        val instance = OrderDetailsWaybillHeadLayout(this)
        instance.bindDetails(details)
        findViewById<LinearLayout>(R.id.layoutLinearContent).addView(instance)
    }

    val addCargoSourceHead = {
        val instance = OrderDetailsMyCargoSourceHeadLayout(this)
        instance.bindDetails(details)
        findViewById<LinearLayout>(R.id.layoutLinearContent).addView(instance)
    }

    details ?: return
    when (details.order_tab) {
        OrderTabEnum.DBJ.key, OrderTabEnum.XJZ.key -> {
            addWaybillHead()
        }
        else -> {
            // For example, a DPD-tab order with self_goods 1 gets the cargo-source head, while
            // self_goods 0 or null gets the waybill head.
            if (details.self_goods == 1) addCargoSourceHead() else addWaybillHead()
        }
    }
}
