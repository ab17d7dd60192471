/*
 * Lists SelectOrder entries page by page from AllCallLogSelectOrderViewModel and, when one is
 * chosen, forwards the SendOrderRequestParams received from the launching screen to a send screen,
 * then closes. CommonListActivity is handed the views, layout manager, empty layout and page
 * loader through the bind overrides. onFindViewById must assign the lateinit views before
 * afterOnCreate or any bind method reads them, or Kotlin throws
 * UninitializedPropertyAccessException. Which send screen opens depends on the chosen item's
 * is_cqt flag.
 */
package com.cytalor.order.ui.order.call

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.extraOf
import app.ui.showToast
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.SelectOrderItemBinder
import app.order.binder.SelectOrderListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.order.bean.SelectOrder
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams
import com.cytalor.order.vm.AllCallLogSelectOrderViewModel

class AllCallLogSelectOrderActivity : CommonListActivity<SelectOrder>(), SelectOrderListener {
    override val contentViewResId: Int
        get() = LayoutIds.order_activity_all_call_log_select_order
    private val viewModel by activityViewModelDelegate(AllCallLogSelectOrderViewModel::class)
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    /**
     * Falls back to a new SendOrderRequestParams when the launching intent has no such extra; this
     * one instance is mutated and passed on by onSendOrder.
     */
    private val requestParams by extraOf("SendOrderRequestParams", SendOrderRequestParams())

    override fun bindRecyclerView() = mRecyclerView
    override fun bindMultiTypeLayout() = getMultipleStatusView()
    override fun bindLayoutManager() = LinearLayoutManager(this)

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选单")
        mRecyclerView.addItemDecoration(ListItemDecoration(this, 8, false))
        showLoadingView()
        // Loading view is shown first so the screen is not blank while the first page is fetched.
        getListData(true)
    }

    override fun onAdapterRegister() {
        // Passing this activity as the SelectOrderListener is what routes item taps to
        // onSendOrder.
        multiTypeAdapter.register(SelectOrder::class, SelectOrderItemBinder(this))
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
    }

    /**
     * The base list class supplies the page number; this activity adds no filter of its own.
     */
    override fun bindDataList(page: Int) = viewModel.getSelectOrders(page)

    override fun emptyLayoutResId() = LayoutIds.order_layout_order_list_empty

    override fun onSendOrder(view: View, dataModel: SelectOrder, position: Int) {
        // Set before either branch so both target screens receive the chosen order_sn.
        requestParams.order_sn = dataModel.order_sn
        // is_cqt == 1 opens SendOrderActivity with the params only; any other value, e.g. 0, opens
        // the supplementary screen with load and unload fields prefilled from the item's departure
        // and destination.
        if (dataModel.is_cqt == 1) {
            try {
                val intent = Intent()
                // The target is named by a class-name string, so it is resolved only at runtime;
                // if it cannot be started, the catch shows a "page not found" toast instead of
                // crashing.
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SendOrderActivity"
                )
                intent.putExtra("SendOrderRequestParams", requestParams)
                view.context.startActivity(intent)
            } catch (t: Throwable) {
                showToast("找不到页面")
            }
        } else {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity"
                )
                intent.putExtra("SendOrderRequestParams", requestParams)
                intent.putExtra(
                    "SupplementarySendOrderInfoViewParams", SupplementarySendOrderInfoViewParams(
                        loadLocation = dataModel.departure,
                        loadAddress = dataModel.departure_address,
                        unloadLocation = dataModel.destination,
                        unloadAddress = dataModel.destination_address
                    )
                )
                view.context.startActivity(intent)
            } catch (t: Throwable) {
                showToast("找不到页面")
            }
        }
        // Runs whether or not the start succeeded, so the picker closes even after the toast.
        finish()
    }
}
