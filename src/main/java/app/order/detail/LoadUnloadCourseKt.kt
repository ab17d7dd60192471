/*
 * Adds a load/unload course layout to the content area for any order, even a null one. It turns
 * the layout's switch on only when the order is in the DBJ or XJZ tab and lists more than two
 * sites.
 */
package app.order.detail

import android.widget.LinearLayout
import app.res.drawable3.ResourceIds
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity
import com.cytalor.order.ui.order.derails.view.OrderDetailLoadUnloadCourseLayout

fun OrderDetailsActivity.loadLoadUnloadCourse(orderDetails: OrderDetails?) {
    var orderDetailLoadUnloadCourseLayout = OrderDetailLoadUnloadCourseLayout(this)
    orderDetailLoadUnloadCourseLayout.setDetails(orderDetails)
    findViewById<LinearLayout>(ResourceIds.layoutLinearContent).addView(orderDetailLoadUnloadCourseLayout)
    if (orderDetails != null) {
        if (orderDetails.order_tab == OrderTabEnum.DBJ.key || orderDetails.order_tab == OrderTabEnum.XJZ.key) {
            // For example, three sites turn the switch on; two or fewer leave it as the layout set
            // it.
            if (!orderDetails.site_list.isNullOrEmpty() && orderDetails.site_list.size > 2) {
                orderDetailLoadUnloadCourseLayout.setSwitch(true)
            }
        }
    }
}
