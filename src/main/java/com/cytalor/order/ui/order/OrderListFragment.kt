/*
 * Shows a paged list of orders for the filter key taken from the fragment arguments, with its view
 * tree built in code instead of inflated. The base list class asks bindDataList for each page, and
 * the view model answers for the current key. The first resume and any bus event posted under the
 * same key reload the list with true, while the load-more gesture calls getListData(false).
 * BinderSelector gives each Order one of seven registered binders, and the quote and dispatch
 * cards submit the order through confirmOrder. The three lateinit view fields are only assigned
 * when rootView is first read, so code that uses them relies on onCreateView having run.
 */
package com.cytalor.order.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.bus.EventBus
import app.ui.util.matchParent
import com.drakeet.multitype.ItemViewBinder
import app.ui.toAuthenticationOrCall
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.order.binder.FinalityOrderClickHandler
import app.order.binder.OrderCardClickHandler
import app.order.binder.OrderDetailNavigator
import app.order.binder.OrderDetailsClickHandler
import app.order.binder.OrderDetailsNavHandler
import app.order.binder.OrderDetailsTrackHandler
import app.order.binder.OrderNavigator
import app.module.ui.status.factory.createEmptyView
import app.module.ui.status.factory.createErrorView
import app.module.ui.status.factory.createLoadingView
import app.module.ui.status.factory.createNoNetworkView
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.setSize
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.order.bean.Order
import com.cytalor.order.binder.AcceptAnOrderViewBinder
import com.cytalor.order.binder.AccomplishViewBinder
import com.cytalor.order.binder.InquiryPriceViewBinder
import com.cytalor.order.binder.QuoteViewBinder
import com.cytalor.order.binder.SendOrderViewBinder
import com.cytalor.order.binder.SeparateOrderOrDeactivateAndTerminationViewBinder
import com.cytalor.order.binder.TransportationViewBinder
import com.cytalor.order.enums.OrderStatusEnum
import com.cytalor.order.vm.OrderListViewModel
import kotlin.reflect.KClass

class OrderListFragment : CommonListFragment<Order>() {
    /**
     * 列表的筛选键值, 同时作为事件通知的键.
     */
    private var key: String? = null
    /**
     * getLayoutRes reports this id, yet onCreateView below returns the rootView built in code and
     * inflates nothing itself.
     */
    private val layoutId = LayoutIds.order_fragment_order_list
    /**
     * This one view model supplies both the list pages and the order submission used by
     * confirmOrder.
     */
    private val viewModel: OrderListViewModel by fragmentViewModelDelegate(OrderListViewModel::class)

    /**
     *------------------------------------------------------------------------------------------------------------
     * override methods.
     */
    override fun getLayoutRes(): Int = layoutId

    override fun onFirstResume() {
        // The loading state is shown before the request, and getListData gets true, the same flag
        // the bus-triggered reload uses, unlike the false passed by load-more.
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        // Works on the RecyclerView created inside rootView, so mRecyclerView must already have
        // been assigned by that lazy block.
        mRecyclerView.addItemDecoration(
            ListItemDecoration(
                requireContext(),
                8,
                false
            )
        )
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout

    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun onAdapterRegister() {
        // All seven binders are registered for the single Order type, and BinderSelector returns
        // the class of the one that renders each item. Every class the selector can return must
        // therefore appear in this to(...) list.
        multiTypeAdapter.register(Order::class)
            .to(
                AcceptAnOrderViewBinder(AcceptOrderAction()),
                QuoteViewBinder(object : OrderDetailsNavHandler() {
                    // On a quote card, the order click submits the order instead of navigating.
                    override fun onOrderClick(view: View, dataModel: Order, position: Int) {
                        confirmOrder(dataModel)
                    }
                }),
                InquiryPriceViewBinder(InquiryPriceAction()),
                SendOrderViewBinder(object : FinalityOrderClickHandler() {
                    // On a dispatch card, confirming and resending both lead to the same submit
                    // call.
                    override fun onConfirmOrder(view: View, dataModel: Order, position: Int) {
                        confirmOrder(dataModel)
                    }

                    override fun onResendOrder(view: View, dataModel: Order, position: Int) {
                        confirmOrder(dataModel)
                    }
                }),
                TransportationViewBinder(TransportationAction()),
                AccomplishViewBinder(AccomplishAction()),
                SeparateOrderOrDeactivateAndTerminationViewBinder(SeparateOrderAction())
            ).withKotlinClassLinker(BinderSelector)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first read of rootView builds the whole view tree and assigns the three lateinit
        // fields. Later calls return that same instance because the property is lazy.
        return rootView
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<Order>>> {
        // A missing key is passed on as an empty string instead of null.
        return viewModel.getOrders(page, key ?: "")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The bus channel is named by key, so onCreate must have read it first. Each event on that
        // channel reloads from the first page and its payload is ignored. The observer is tied to
        // the fragment lifecycle, not to the view's.
        EventBus.instance.with<Any>(key ?: "").observe(this, Observer {
            getListData(true)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // key is read here so that bindDataList and initView see the filter passed to
            // newInstance.
            key = it.getString("key")
            it.getString("value")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ------------------------------------------------------------------------------------------------------------
     * private methods.
     */
    private fun confirmOrder(order: Order) {
        // The progress dialog stays up until the submit call first emits, and
        // toAuthenticationOrCall then handles the response. Each call adds a new observer to the
        // LiveData it gets back.
        showProgress()
        viewModel.submitOrderAction(order.order_sn).observe(this, Observer {
            dismissProgress()
            toAuthenticationOrCall(it)
        })
    }

    class AcceptOrderAction : OrderDetailNavigator()
    class InquiryPriceAction : OrderDetailsClickHandler() {
    }

    class TransportationAction : OrderDetailsTrackHandler()
    class AccomplishAction : OrderNavigator()
    class SeparateOrderAction : OrderCardClickHandler()

    companion object {
        /**
         * Stores both strings in the arguments under "key" and "value", the names onCreate reads
         * back.
         */
        fun newInstance(key: String, value: String): OrderListFragment = OrderListFragment().apply {
            arguments = Bundle().apply {
                putString("key", key)
                putString("value", value)
            }
        }
    }

    /**
     * The is_demolition flag outranks the status. An item with is_demolition == 1 and status DJD
     * still gets SeparateOrderOrDeactivateAndTerminationViewBinder, not AcceptAnOrderViewBinder.
     * The stopped and terminated statuses (YTY, YZZ) share that binder. Any status not listed
     * falls back to AccomplishViewBinder.
     */
    object BinderSelector : (Int, Order) -> KClass<out ItemViewBinder<Order, *>> {
        override fun invoke(position: Int, item: Order): KClass<out ItemViewBinder<Order, *>> {
            when {
                item.is_demolition == 1 -> {
                    return SeparateOrderOrDeactivateAndTerminationViewBinder::class
                }
                else -> {
                    when (item.order_status_str) {
                        //待接单
                        OrderStatusEnum.DJD.value -> {
                            return AcceptAnOrderViewBinder::class
                        }
                        //待报价 已报价
                        OrderStatusEnum.DBJ.value, OrderStatusEnum.YBJ.value -> {
                            return QuoteViewBinder::class
                        }
                        //询价中
                        OrderStatusEnum.XJZ.value -> {
                            return InquiryPriceViewBinder::class
                        }
                        //待派单, 派单中, 已指派, 指派中, 派单失败
                        OrderStatusEnum.DPD.value, OrderStatusEnum.PDZ.value, OrderStatusEnum.YZP.value, OrderStatusEnum.ZPZ.value, OrderStatusEnum.PDSB.value -> {
                            return SendOrderViewBinder::class
                        }
                        //待提货, 提货中, 已上装, 已到达
                        OrderStatusEnum.DTH.value, OrderStatusEnum.THZ.value, OrderStatusEnum.YSZ.value, OrderStatusEnum.YDD.value -> {
                            return TransportationViewBinder::class
                        }
                        //已完成, 已取消, 已失效
                        OrderStatusEnum.YWC.value, OrderStatusEnum.YQX.value, OrderStatusEnum.YSX.value -> {
                            return AccomplishViewBinder::class
                        }
                        //已停运, 已终止
                        OrderStatusEnum.YTY.value, OrderStatusEnum.YZZ.value -> {
                            return SeparateOrderOrDeactivateAndTerminationViewBinder::class
                        }
                        else -> return AccomplishViewBinder::class
                    }
                }
            }

        }

    }

    /**
     * ------------------------------------------------------------------------------------------------------------
     * 懒加载.
     */

    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Pull-to-refresh is turned off, so the only gesture is load-more, which fetches the next page
     * with false.
     */
    private val rootView: SmartRefreshLayout by lazy {
        SmartRefreshLayout(requireContext()).apply {
            setSize(matchParent, matchParent)
            setEnableRefresh(false)
            setOnLoadMoreListener { getListData(false) }
            // The MultiTypeLayout swaps between the RecyclerView content and the empty, error,
            // loading and no-network views set up below. It fills the refresh layout as its only
            // child.
            MultiTypeLayout(context).apply {
                setSize(matchParent, matchParent)
                RecyclerView(context).apply {
                    setSize(matchParent, matchParent)
                }.also { mRecyclerView = it }.let { replaceContentView(it) }
                // The empty state uses the order-list icon and the text "暂无订单".
                context.createEmptyView(
                    DrawableIds.order_icon_order_list_empty, text = "暂无订单"
                ).let { replaceEmptyView(it) }
                context.createErrorView().let { replaceErrorView(it) }
                context.createLoadingView().let { replaceLoadingView(it) }
                context.createNoNetworkView().let { replaceNoNetworkView(it) }
            }.also { mMultiTypeLayout = it }.let { addView(it) }
        }.also { mSmartRefreshLayout = it }
    }

}
