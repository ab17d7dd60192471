/*
 * Shows a paged list of past shipments and returns the goods_id of the one the user taps. The base
 * CommonListActivity gets the refresh layout, recycler view, status layout and layout manager from
 * the bind hooks, and asks for each page through bindDataList, which passes the page number to the
 * view model. Tapping an item sends its goods_id back under "KeyIntentForData" with RESULT_OK and
 * closes the screen.
 */
package com.cytalor.order.ui.shipments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.shared.order.R
import app.order.binder.ShipmentsHistoryItemBinder
import app.order.binder.ShipmentsHistoryListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.order.bean.ShipmentsHistory
import com.cytalor.order.vm.ShipmentsHistoryViewModel

class ShipmentsHistoryActivity : CommonListActivity<ShipmentsHistory>(),
    ShipmentsHistoryListener {

    val viewModel: ShipmentsHistoryViewModel by activityViewModelDelegate(ShipmentsHistoryViewModel::class)
    private val layoutId = R.layout.order_activity_shipments_history
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    override val contentViewResId: Int get() {
        return layoutId
    }

    override fun onFindViewById() {
        // bindSmartRefreshLayout and bindRecyclerView return these lateinit fields, so they must
        // be called after this lookup; otherwise Kotlin throws
        // UninitializedPropertyAccessException.
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout? {
        return getMultipleStatusView()
    }

    override fun onAdapterRegister() {
        // The binder gets this activity as its ShipmentsHistoryListener, which is how item taps
        // reach onItemClick below.
        multiTypeAdapter.register(ShipmentsHistory::class.java, ShipmentsHistoryItemBinder(this))
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindDataList(pageNumber: Int): LiveData<ApiResponse<List<ShipmentsHistory>>> {
        return viewModel.loadShipmentsHistory(pageNumber)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("历史发货")
        mRecyclerView.addItemDecoration(ListItemDecoration(this, 12, false))
        // The loading view is shown before the first getListData call, so the list area shows
        // progress while the first page is fetched.
        showLoadingView()
        getListData(true)
    }

    override fun onItemClick(view: View, dataModel: ShipmentsHistory, position: Int) {
        val data = Intent()
        // Only the goods_id goes back to the caller, not the whole ShipmentsHistory item.
        data.putExtra("KeyIntentForData", dataModel.goods_id)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
