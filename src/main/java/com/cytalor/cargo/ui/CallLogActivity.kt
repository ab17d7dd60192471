/*
 * Shows a paged list of call-log entries on top of CommonListActivity, which takes its views,
 * layout manager and empty layout from the bind overrides and asks bindDataList for each page.
 * onFindViewById assigns the two lateinit views, which bindSmartRefreshLayout and bindRecyclerView
 * then return. Each row is drawn by CallLogBinder and reports taps to itemEventListener. A call
 * tap queries the entry's status and hands the response to toAuthenticationOrCall. A send-order
 * tap opens an order screen by class name, passing prefilled request parameters.
 */
package com.cytalor.cargo.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.cargo.vm.CallLogViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.CallLog
import com.cytalor.common.bean.SendOrderRequestParams
import app.core.res.R
import app.ui.binder.CallLogBinder
import app.ui.binder.CallLogListenerBase
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import app.ui.util.viewModelDelegate as activityViewModelDelegate

class CallLogActivity : CommonListActivity<CallLog>() {

    val viewModel by activityViewModelDelegate(CallLogViewModel::class)

    private val layoutResId: Int = R.layout.cargo_activity_call_log

    /**
     * Assigned only in onFindViewById, so any bind method that reads these before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return getMultipleStatusView()
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun emptyLayoutResId(): Int {
        return R.layout.cargo_layout_call_log_status_empty
    }

    /**
     * Each page number gets its own LiveData from the view model, and the base class observes the
     * response for that page.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<CallLog>>> {
        return viewModel.getCallLogs(page)
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(
            CallLog::class,
            CallLogBinder(itemEventListener)
        )
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // Sets the title, shows the loading view, then requests the list with true.
        setTitleText("通话记录")
        showLoadingView()
        getListData(true)
    }

    private val itemEventListener = object : CallLogListenerBase() {
        // Shows a progress dialog while the status query runs; it is hidden on each response
        // before the response is passed on.
        override fun onCallClick(view: View, dataModel: CallLog, position: Int) {
            showProgressDialog()
            // The query uses the entry's call_id and call_from, and a new observer tied to this
            // activity's lifecycle is attached on every tap.
            viewModel.queryLogStatus(
                dataModel.call_id,
                dataModel.call_from
            ).observe(this@CallLogActivity,
                object : Observer<ApiResponse<String>> {
                    override fun onChanged(response: ApiResponse<String>) {
                        hideProgressDialog()
                        this@CallLogActivity.toAuthenticationOrCall(
                            response,
                        )
                    }
                }
            )
        }

        override fun onSendOrderClick(view: View, dataModel: CallLog, position: Int) {
            // Only the user type and mobile number are copied from the entry, and every other
            // field keeps its default.
            val params = SendOrderRequestParams()
            params.selected_user_type = dataModel.user_type
            params.selected_user_type_mobile = dataModel.mobile
            try {
                // The order screen lives in another module, so it is started by class name
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp, "com.cytalor.order.ui.order.call.AllCallLogSelectOrderActivity"
                )
                // The extra is stored under the key "SendOrderRequestParams", so the receiving
                // screen must read it with that same string.
                intent.putExtra("SendOrderRequestParams", params)
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }

}
