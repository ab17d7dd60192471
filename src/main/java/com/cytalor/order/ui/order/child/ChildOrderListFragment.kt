/*
 * Shows one paged list of sub-orders for a given order and tab key. The base list class calls
 * these overrides to get the layout, views, layout manager and data source, and it passes each
 * page index to bindDataList. onFindViewById must assign the lateinit views before anything else
 * uses them. Events posted on the bus channel named by the key refresh the list. Tapping an item
 * and pressing its delete control both send the same action request for that sub-order.
 */
package com.cytalor.order.ui.order.child

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.fragmentViewModelDelegate
import app.ui.toAuthenticationOrCall
import app.core.order.R
import app.order.binder.ChildOrderNavigator
import app.event.bus.EventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.order.bean.ChildOrder
import com.cytalor.order.binder.ChildOrderViewBinder
import com.cytalor.order.vm.ChildOrderListViewModel

class ChildOrderListFragment: CommonListFragment<ChildOrder>() {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var multiTypeLayout: MultiTypeLayout

    private val viewModel by fragmentViewModelDelegate(ChildOrderListViewModel::class)

    private var orderSn : String? = null
    private var key : String? = null

    override fun getLayoutRes() = R.layout.order_fragment_child_order_list

    /**
     * The first resume shows the loading state and loads the list, with true passed to
     * getListData.
     */
    override fun onFirstResume() {
        multiTypeLayout.showLoading()
        getListData(true)
    }

    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        smartRefreshLayout = view.findViewById(R.id.srl)
        multiTypeLayout = view.findViewById(R.id.multi_type_layout)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout = multiTypeLayout

    override fun bindRecyclerView(): RecyclerView = recyclerView

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = smartRefreshLayout

    override fun onAdapterRegister() {
        multiTypeAdapter.register(ChildOrder::class.java, ChildOrderViewBinder(listener))
    }

    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())

    /**
     * Each page is fetched with the order number, the tab key and the base class's page index. A
     * null key is sent as an empty string.
     */
    override fun bindDataList(pageIndex: Int): LiveData<ApiResponse<List<ChildOrder>>> =
            viewModel.getChildOrders(orderSn, key ?: "", pageIndex)

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The argument names must match the ones written in newInstance.
        arguments?.let {
            orderSn = it.getString("orderSn")
            key = it.getString("key")
            val value = it.getString("value")
        }
        recyclerView.addItemDecoration(ListItemDecoration(requireContext(), 8, false))
        // Any value posted on the channel named by this tab's key starts an auto-refresh, which
        // reloads the list. A null key listens on the empty-string channel.
        EventBus.with<Any>(key ?: "").observe(this, Observer {
            smartRefreshLayout.autoRefresh()
        })
    }

    /**
     * Both callbacks ignore the view and the position, and pass only the sub-order on.
     */
    private val listener = object : ChildOrderNavigator() {
        override fun onChildItemClick(view: View, dataModel: ChildOrder, position: Int) {
            submitAction(dataModel)
        }

        override fun onChildDeleteClick(view: View, dataModel: ChildOrder, position: Int) {
            submitAction(dataModel)
        }
    }

    /**
     * The progress dialog stays up until the action response comes back. The response then goes to
     * toAuthenticationOrCall.
     */
    private fun submitAction(order: ChildOrder){
        showProgress()
        viewModel.submitChildOrderAction(order.order_sn).observe(this, Observer {
            dismissProgress()
            this.toAuthenticationOrCall(it)
        })
    }

    companion object {
        /**
         * This stores the order number, key and value under the names that initView reads back.
         */
        fun newInstance(orderSn: String?, key: String, value: String) =
                ChildOrderListFragment().apply {
                    arguments = Bundle().apply {
                        putString("orderSn", orderSn)
                        putString("key", key)
                        putString("value", value)
                    }
                }
    }

}
