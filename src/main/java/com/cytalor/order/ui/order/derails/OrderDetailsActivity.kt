/*
 * Shows one order's details and reloads them every time the screen resumes. Each load first
 * removes the views added by the previous load and shows a loading state. It then asks the view
 * model for the order named by the "order_sn" extra. On success it fills the title, top label,
 * header and loading/unloading progress, then adds one bottom section chosen by the split flag or
 * the order tab. cancelOrder changes the order's status, posts two event-bus events and reloads,
 * so the screen shows the new state.
 */
package com.cytalor.order.ui.order.derails

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.event.bus.EventBus as AppEventBus
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.imagecompress.ObjectPrefs
import app.ui.util.extraOf
import app.ui.showToast
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.detail.loadAcceptAnOrderBottom
import app.order.detail.loadContentHead
import app.order.detail.loadInquiryPriceBottom
import app.order.detail.loadLoadUnloadCourse
import app.order.detail.loadOrderQuoteBottom
import app.order.detail.loadOrderTransportationBottom
import app.order.detail.loadSendOrderBottom
import app.order.detail.loadSendOrderChangeBottom
import app.order.detail.loadSeparateOrderBottom
import app.order.detail.loadTitle
import app.order.detail.loadTopLabel
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.vm.OrderDetailsViewModel

class OrderDetailsActivity : BaseActivity() {

    private val layoutResId = LayoutIds.order_activity_order_details
    val viewModel: OrderDetailsViewModel by activityViewModelDelegate(OrderDetailsViewModel::class)
    /**
     * Read from ObjectPrefs only on first access; it stays null if nothing is stored.
     */
    val userData: User? by lazy { ObjectPrefs.load(User::class.java) }
    /**
     * Taken from the "order_sn" intent extra; every details request uses this value.
     */
    private val id: String by extraOf("order_sn")

    override val contentViewResId: Int get() = layoutResId

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // No request is made here, because onResume runs after creation and again on each return
        // to this screen.
        setTitleText("")
    }

    override fun onResume() {
        super.onResume()
        // 获取订单详情
        getOrderDetails()
    }

    /**
     * 移除底部的部分view，避免连续刷新时，数据叠加
     */
    private fun removeExtraViews() {
        // These two containers are emptied completely because the loaders fill them again on every
        // load.
        findViewById<LinearLayout>(ResourceIds.topLayout).removeAllViews()
        findViewById<LinearLayout>(ResourceIds.layoutLinearContent).removeAllViews()

        // The first three children of rootLayout (indexes 0 to 2) stay. With childCount 6, indexes
        // 5, 4 and 3 are removed; with 3 or fewer children, nothing is removed.
        val childCount = findViewById<LinearLayout>(ResourceIds.rootLayout).childCount
        // 从最后一个到下标 3 逐个移除 rootLayout 的子 view (from the end, so no child is skipped)
        for (position in childCount - 1 downTo 3) {
            findViewById<LinearLayout>(ResourceIds.rootLayout)
                .removeView(
                    findViewById<LinearLayout>(ResourceIds.rootLayout)
                        .getChildAt(position)
                )
        }
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetails() {
        // Clearing must come before loading, so the loaders below add to empty containers.
        removeExtraViews()
        showLoadingView()
        viewModel.getOrderDetails(id).observe(this,
            Observer<ApiResponse<OrderDetails>> { apiResponse: ApiResponse<OrderDetails> ->
                if (!apiResponse.isSuccessful()) {
                    // On failure the server message is shown and the error view replaces the
                    // content, so no section is loaded.
                    showToast(apiResponse.msg)
                    this.showErrorView()
                } else {
                    this.showContentView()
                    val data = apiResponse.data
                    // A successful response without data shows an empty content view.
                    if (data != null) {
                        // 加载title
                        loadTitle(data)
                        // 加载头部
                        loadTopLabel(data)
                        // 加载身份相关的布局
                        loadContentHead(data)
                        // 装卸货流程
                        loadLoadUnloadCourse(data)

                        // A split order always gets the split-order bottom, whatever its order_tab
                        // is.
                        if (data.is_demolition == 1){ // 拆单订单

                            loadSeparateOrderBottom(data)
                        }else{

                            // Tabs are checked in order and only the first match loads. YSZ and
                            // YWC share one loader, and any other tab gets no bottom section.
                            when {
                                data.order_tab == OrderTabEnum.DJD.key -> { // 接单
                                    loadAcceptAnOrderBottom(data)
                                }
                                data.order_tab == OrderTabEnum.DBJ.key -> { // 价格报价
                                    loadOrderQuoteBottom(data)
                                }
                                data.order_tab == OrderTabEnum.XJZ.key -> { // 询价中
                                    loadInquiryPriceBottom(data)
                                }
                                data.order_tab == OrderTabEnum.DPD.key -> { // 待派单
                                    loadSendOrderBottom(data)
                                }
                                data.order_tab == OrderTabEnum.YZP.key -> { // 已指派
                                    loadSendOrderChangeBottom(data)
                                }
                                data.order_tab == OrderTabEnum.YSZ.key -> { //已省转
                                    loadOrderTransportationBottom(data)
                                }
                                data.order_tab == OrderTabEnum.YWC.key -> { //已完成
                                    loadOrderTransportationBottom(data)
                                }
                            }
                        }
                    }
                }
            })
    }

    fun cancelOrder(orderSn: String?, type: String) {
        showProgressDialog()
        // The progress dialog closes and the message is shown whether the update succeeds or
        // fails.
        viewModel.updateOrderStatus(orderSn).observe(this) { apiResponse ->
            hideProgressDialog()
            showToast(apiResponse.msg)
            if (apiResponse.isSuccessful()) {
                // On success, the caller's type key and the CANCEL key are posted with no payload.
                // The details then reload so this screen shows the new status.
                AppEventBus.post(type, null)
                AppEventBus.post(OrderTabEnum.CANCEL.key, null)
                this.getOrderDetails()
            }
        }
    }
}
