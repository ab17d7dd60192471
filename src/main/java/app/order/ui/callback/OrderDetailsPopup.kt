/*
 * Builds a dropdown menu for an order whose four text items, tv to tv3, become visible only when
 * the order's button_list holds a matching label. tv1 to tv3 each bring a separator view with
 * them. Clicking tv opens a web page or shows a dialog, chosen by the label it shows and by
 * insurance_status. tv1 opens an evaluation screen, and tv2 and tv3 call the caller's modifyOrder
 * and cancelOrder lambdas. Every click handler ends by dismissing the popup, and all setup runs in
 * init, so showDropDown can be called right after construction.
 */
package app.order.ui.callback

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import app.ui.util.getColor
import app.ui.showToast
import app.order.ui.R
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.OrderDetails

class OrderDetailsPopup(
    private val activity: FragmentActivity,
    private val orderDetails: OrderDetails,
    private val cancelOrder: () -> Unit,
    private val modifyOrder: () -> Unit
) : PopupWindow() {
    companion object {
        @LayoutRes
        @JvmField
        val popupLayoutId = R.layout.order_popup_order_details_title_more
    }

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches are enabled and the window is focusable, so a tap outside the popup can
        // dismiss it.
        isOutsideTouchable = true
        isFocusable = true
        //设置背景色
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //根据布局文件生成对应view对象
        val contentView = LayoutInflater.from(activity).inflate(popupLayoutId, null, false)

        // A null button_list leaves every item as the layout declares it, and unknown labels are
        // ignored.
        orderDetails.button_list?.forEach {
            // Two labels share tv, and the text written here is what the click handler later reads
            // to pick its branch. If both labels are present, the one later in the list wins.
            if (it == "查看保单" || it == "购买保险") {
                contentView.findViewById<TextView>(R.id.tv).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv).text = it
            }
            if (it == "评价") {
                contentView.findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv1).text = it
                contentView.findViewById<View>(R.id.v).visibility = View.VISIBLE
            }
            if (it == "修改") {
                contentView.findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv2).text = it
                contentView.findViewById<View>(R.id.v1).visibility = View.VISIBLE
            }
            if (it == "取消") {
                contentView.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv3).text = it
                contentView.findViewById<View>(R.id.v2).visibility = View.VISIBLE
            }
        }

        // This branches on the text tv displays rather than on button_list.
        contentView.findViewById<TextView>(R.id.tv).setOnClickListener {
            if (contentView.findViewById<TextView>(R.id.tv).text.toString() == "购买保险") {
                //跳转保险
                try {
                    // The activity is named by a class-name string, so a missing target fails only
                    // at startActivity, which the catch turns into a toast.
                    Intent().apply {
                        component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.zyb.ui.web.WebActivity"
                        )
                        putExtra(
                            "data_arg",
                            WebArg(orderDetails.buy_insurance_url ?: "")
                        )
                        activity.startActivity(this)
                    }
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            } else {
                // This branch runs for the other label: a status of 1 opens the web page, 2 shows
                // a no-permission dialog, and any other value shows a "being generated" dialog.
                when (orderDetails.insurance_status) {
                    1 -> { // 1：显示保单
                        try {
                            Intent().apply {
                                component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.zyb.ui.web.WebActivity"
                                )
                                putExtra(
                                    "data_arg",
                                    WebArg(
                                        orderDetails.buy_insurance_url ?: ""
                                    )
                                )
                                activity.startActivity(this)
                            }
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }

                    }
                    2 -> { // 2：暂无查看权限
                        // The left button is hidden, so the dialog offers only a single
                        // acknowledge button.
                        CommonUseDialog.Builder(
                            text = "暂无查看权限",
                            isLeftBtnHide = true,
                            rightBtnText = "我知道了",
                            rightBtnTextColor = getColor(R.color.common_color_ff9624)
                        ).show(activity.supportFragmentManager)
                    }
                    else -> { // 其他：电子保单生成中
                        CommonUseDialog.Builder(
                            text = "电子保单生成中...",
                            isLeftBtnHide = true,
                            rightBtnText = "确定",
                            rightBtnTextColor = getColor(R.color.common_color_ff9624)
                        ).show(activity.supportFragmentManager)
                    }
                }
            }
            // Dismiss runs after every branch, including a failed launch. The dialog is shown
            // through the activity's fragment manager, so it stays after the popup closes.
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv1).setOnClickListener {
            //评价
            try {
                Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.evaluate.OrderEvaluateActivity"
                    )
                    // Passes the waybill_sn and a fixed type of 0 as extras to the evaluation
                    // screen.
                    putExtra("waybill_sn", orderDetails.waybill_sn)
                    putExtra("type", 0)
                    activity.startActivity(this)
                }
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv2).setOnClickListener {
            //修改
            modifyOrder.invoke()
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv3).setOnClickListener {
            //取消
            cancelOrder.invoke()
            dismiss()
        }

        setContentView(contentView)
    }

    fun showDropDown(view: View) {
        // Anchors the popup just below the given view using the default offsets.
        showAsDropDown(view)
    }

}
