/*
 * Shows the summary of one Order passed in the "OrderData" extra, with a paged list of CallLog
 * entries for that order's goods_id below it. Each entry can be called back through
 * SendOrderCallLogViewModel, or used to start dispatching the order to the caller. onFindViewById
 * assigns the lateinit views, which afterOnCreate then fills from the order before loading the
 * first page. Dispatch builds fresh SendOrderRequestParams from the order and the chosen call log,
 * picks one of two send screens by self_goods, and closes this screen.
 */
package com.cytalor.order.ui.order.call

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.binder.CallLogBinder
import app.ui.binder.CallLogListenerBase
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.format.distance.formatDistance
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.CallLog
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams
import com.cytalor.order.vm.SendOrderCallLogViewModel

class SendOrderCallLogActivity : CommonListActivity<CallLog>() {
    override val contentViewResId: Int
        get() = LayoutIds.order_activity_send_order_call_log
    private val viewModel by activityViewModelDelegate(SendOrderCallLogViewModel::class)
    /**
     * Nullable; when the extra is missing, the header stays empty and a null goods_id reaches the
     * view model calls.
     */
    private val orderData by extraOf<Order>("OrderData")
    private lateinit var tvType: TextView
    private lateinit var tvState: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvKm: TextView
    private lateinit var tvDate:TextView
    private lateinit var tvCargoInfo: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView
    override fun bindRecyclerView() = mRecyclerView
    override fun bindSmartRefreshLayout() = mSmartRefreshLayout
    override fun bindMultiTypeLayout() = mMultiTypeLayout

    /**
     * The lint suppression covers the label concatenated into tvDate.
     */
    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("通话记录")
        // Header text is set only when the order is present.
        orderData?.also {
            tvType.text = it.order_type
            tvState.text = it.order_status_str
            tvStart.text = it.form
            tvEnd.text = it.to
            tvKm.text = formatDistance(it.distance)
            tvCargoInfo.text = it.goods_info
            tvDate.text = "装货时间: "+ it.load_time
        }
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun bindLayoutManager() = LinearLayoutManager(this)

    /**
     * The base list class supplies the page; every page is scoped to the same goods_id.
     */
    override fun bindDataList(page: Int) = viewModel.getCallLogs(page, orderData?.goods_id)

    override fun onAdapterRegister() {
        // actionListener is a property initializer, so it already exists when the activity object
        // is constructed, before any lifecycle callback registers it here.
        multiTypeAdapter.register(CallLog::class, CallLogBinder(actionListener))
    }

    override fun onFindViewById() {
        val container = findViewById<LinearLayout>(ResourceIds.container)
        tvType = findViewById(ResourceIds.tv_type)
        tvState = findViewById(ResourceIds.tv_state)
        val layoutLocation = findViewById<LinearLayout>(ResourceIds.layout_location)
        tvStart = findViewById(ResourceIds.tv_start)
        tvKm = findViewById(ResourceIds.tv_km)
        tvEnd = findViewById(ResourceIds.tv_end)
        tvCargoInfo = findViewById(ResourceIds.tv_cargo_info)
        tvDate = findViewById(ResourceIds.tv_date)
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mMultiTypeLayout = findViewById(ResourceIds.multi_type_layout)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
    }

    /**
     * Handles the two actions a CallLogBinder row exposes: calling back and dispatching the order.
     */
    private val actionListener = object : CallLogListenerBase() {
        override fun onCallClick(view: View, dataModel: CallLog, position: Int) {
            // The dialog stays up until the observer below receives the submit result.
            showProgressDialog()
            viewModel.submitCallLogAction(dataModel.call_id, dataModel.call_from, orderData?.goods_id)
                .observe(this@SendOrderCallLogActivity, Observer {
                    hideProgressDialog()
                    this@SendOrderCallLogActivity.toAuthenticationOrCall(it)
                })
        }

        override fun onSendOrderClick(view: View, dataModel: CallLog, position: Int) {
            // A new instance per click, so values from an earlier tap do not carry over.
            val requestParams = SendOrderRequestParams()
            requestParams.order_sn = orderData?.order_sn
            // The chosen caller's user type and mobile become the preselected recipient.
            requestParams.selected_user_type = dataModel.user_type
            requestParams.selected_user_type_mobile = dataModel.mobile
            // self_goods == 1 opens the supplementary screen with loader and unloader names,
            // phones and places copied from the order; anything else, including a missing order
            // where the safe call yields null, opens SendOrderActivity with the params only.
            if (orderData?.self_goods == 1) {
                try {
                    val intent = Intent()
                    // Started by class-name string, so a missing target is caught and shown as a
                    // "page not found" toast.
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity"
                    )
                    intent.putExtra("SendOrderRequestParams", requestParams)
                    intent.putExtra(
                        "SupplementarySendOrderInfoViewParams", SupplementarySendOrderInfoViewParams(
                            loadName = orderData?.loader_name,
                            loadPhone = orderData?.loader_mobile,
                            loadLocation = orderData?.form,
                            loadAddress = orderData?.form_address,
                            unloadName = orderData?.unloader_name,
                            unloadPhone = orderData?.unloader_mobile,
                            unloadLocation = orderData?.to,
                            unloadAddress = orderData?.to_address
                        )
                    )
                    view.context.startActivity(intent)
                } catch (t: Throwable) {
                    showToast("找不到页面")
                }
            } else {
                try {
                    val intent = Intent()
                    intent.component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.order.send.SendOrderActivity"
                    )
                    intent.putExtra("SendOrderRequestParams", requestParams)
                    view.context.startActivity(intent)
                } catch (t: Throwable) {
                    showToast("找不到页面")
                }
            }
            // Closes this screen after either branch, even if the start failed.
            finish()
        }
    }
}
