/*
 * Shows a confirmation dialog when the attached view is clicked, and only when the user presses
 * its right-hand button asks the owning OrderDetailsActivity to cancel the order described by
 * details.
 */
package app.order.detail

import android.view.View
import app.ui.util.getColor
import app.main.order.R
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

class CancelOrderListener(private val details: OrderDetails,private val activity: OrderDetailsActivity, dataModel: OrderDetails) : View.OnClickListener {

    override fun onClick(v: View?) {
        val showCancelBuilder = CommonUseDialog.Builder(
            text = "是否取消该订单",
            leftBtnText = "取消",
            leftBtnTextColor = getColor(R.color.common_color_999999),
            rightBtnText = "确定",
            rightBtnTextColor = getColor(R.color.common_color_ff9624),
            rightBtnClickListener = CancelOrderConfirmListener()
        )
        showCancelBuilder.show(activity.supportFragmentManager)
    }
    /**
     * Inner so it can reach the outer activity and details; the dialog calls it as the
     * right-button listener, so closing the dialog any other way leaves the order untouched.
     */
    inner class CancelOrderConfirmListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // A null order_tab is passed as an empty string.
            activity.cancelOrder(details.order_sn,details.order_tab?:"")
        }
    }
}
