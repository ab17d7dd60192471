/*
 * Sets up the title bar of the order details screen from the loaded details. It sets the title
 * text, then picks the right-side control from button_list. A cancel confirmation dialog, a modify
 * action and a drop-down popup are built first, so the single-button path and the popup path share
 * the same actions. Other screens are opened by class name through ComponentName, and any failure
 * to start one shows a toast. When details is null, nothing on the title bar changes.
 */
package app.order.detail

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.order.ui.callback.OrderDetailsPopup
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.DrawableIds
import app.ui.showToast
import app.ui.util.getColor as getColorRes
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.dialog.ChildOrderModifyDialog
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

/**
 * 加载标题
 */
fun OrderDetailsActivity.loadTitle(details: OrderDetails?) {
    if (details != null) {
        // The title is the status text from the server with the fixed suffix appended.
        setTitleText("${details.order_status_str}详情")
        // This callback is passed to ChildOrderModifyDialog, which supplies the three strings; it
        // submits them under order_sn and keeps a progress dialog up until the observer fires.
        val modifyChildOrder: (String, String, String) -> Unit = { li: String, eta: String, mrpReason: String ->
            showProgressDialog()
            viewModel.modifyOrder(
                details.order_sn,
                li,
                eta,
                mrpReason
            ).observe(this@loadTitle, Observer {
                // The message is shown whether or not the request succeeded; only on success are
                // the details requested again so the screen reflects the change.
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) {
                    getOrderDetails()
                }
            })
        }
        // An order flagged as demolition or as a child order is edited in place through the
        // dialog; any other order is edited on the input screen.
        val modifyOrder = {
            if (details.is_demolition == 1 || details.is_child_order == 1) {
                ChildOrderModifyDialog(details, modifyChildOrder).showSafely(supportFragmentManager)
            } else {
                try {
                    val intent = Intent()
                    // The target is named by a string rather than a class reference, so a missing
                    // class fails at runtime and falls into the catch.
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.input.InputOrderActivity")
                    intent.putExtra("type", 1)
                    intent.putExtra("id", details.order_sn)
                    startActivity(intent)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
                // This runs after the try/catch, so the details screen closes even when the input
                // screen could not be opened.
                finish()
            }
        }
        // The dialog is built once and shown from both the single "取消" button and the popup; its
        // right button cancels using order_sn and order_tab, or an empty string when order_tab is
        // null.
        val cancelDialog = CommonUseDialog.Builder(
            text = "是否取消该订单",
            leftBtnText = "取消",
            rightBtnText = "确定",
            leftBtnTextColor = getColorRes(ColorIds.common_color_999999),
            rightBtnTextColor = getColorRes(ColorIds.common_color_ff9624),
            rightBtnClickListener = View.OnClickListener {
                cancelOrder(details.order_sn, details.order_tab?:"")
            }
        )
        // The popup's first callback shows the cancel dialog and its second runs modifyOrder.
        val popup = OrderDetailsPopup(this@loadTitle, details, {
            cancelDialog.show(supportFragmentManager)
        }, {
            modifyOrder()
        })
        val buttonList = details.button_list
        // A null or empty button list hides both right-side views.
        if (buttonList.isNullOrEmpty()) {
            titleRightTextView?.visibility = View.GONE
            titleRightImageView?.visibility = View.GONE
        } else if (buttonList.size == 1) {
            titleRightTextView?.visibility = View.VISIBLE
            titleRightImageView?.visibility = View.GONE
            setTitleRight(buttonList[0], {
                when (buttonList[0]) {
                    "取消" -> {
                        cancelDialog.show(supportFragmentManager)
                    }
                    "评价" -> {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.evaluate.OrderEvaluateActivity"
                            )
                            intent.putExtra("waybill_sn", details.waybill_sn)
                            intent.putExtra("type", 0)
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                    "修改" -> {
                        // Only is_child_order is checked here; a child order goes to modifyOrder,
                        // which opens the dialog, and any other order opens the input screen with
                        // order_sn_api as its id, not order_sn.
                        if (details.is_child_order == 1) {
                            modifyOrder()
                        }else{
                            try {
                                val intent = Intent()
                                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.input.InputOrderActivity")
                                intent.putExtra("type", 1)
                                intent.putExtra("id", details.order_sn_api)
                                startActivity(intent)
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }
                            finish()
                        }
                    }
                    "查看保单" -> {
                        // A status of 1 opens the policy page in the web screen, 2 shows a
                        // no-permission notice, and any other value shows a still-generating
                        // notice.
                        when (details.insurance_status) {
                            1 -> {
                                try {
                                    val intent = Intent()
                                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                                    intent.putExtra("data_arg", WebArg(details.buy_insurance_url ?: ""))
                                    startActivity(intent)
                                } catch (e: Throwable) {
                                    showToast("找不到页面")
                                }
                            }
                            2 -> {
                                CommonUseDialog.Builder(
                                    text = "暂无查看权限",
                                    rightBtnText = "我知道了",
                                    isLeftBtnHide = true,
                                    rightBtnTextColor = getColorRes(ColorIds.common_color_ff9624)
                                ).show(supportFragmentManager)
                            }
                            else -> {
                                CommonUseDialog.Builder(
                                    text = "电子保单生成中...",
                                    rightBtnText = "确定",
                                    isLeftBtnHide = true,
                                    rightBtnTextColor = getColorRes(ColorIds.common_color_ff9624)
                                ).show(supportFragmentManager)
                            }
                        }
                    }
                    "购买保险" -> {
                        // This opens the same web page as insurance status 1, whatever
                        // insurance_status holds.
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                            intent.putExtra("data_arg", WebArg(details.buy_insurance_url ?: ""))
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                }
            })
        } else {
            // With two or more buttons, a menu icon replaces the text, and tapping it drops the
            // popup down from the tapped view.
            titleRightTextView?.visibility = View.GONE
            titleRightImageView?.visibility = View.VISIBLE
            setTitleRight(DrawableIds.icon_dian_dian, {
                popup.showDropDown(it)
            })
        }
    }
}
