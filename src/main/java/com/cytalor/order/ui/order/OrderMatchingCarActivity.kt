/*
 * Shows a paged, pull-to-refresh list of cars matched to the order passed in the "OrderData"
 * extra, and reloads page one from the view model every time the screen resumes. Each load
 * observes a LiveData result and stops the refresh layout's spinners. On success it either
 * replaces the list and resets the page counter, or appends rows and advances the counter. Row and
 * title-bar actions open other screens by class name through explicit intents, and show a toast if
 * the launch throws. The call and add actions first go through the view model and act on the
 * result it returns.
 */
package com.cytalor.order.ui.order

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.RecyclerViewAdapter
import com.cytalor.common.bean.RealTimeLocation
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.OrderMatchingCar
import com.cytalor.order.vm.OrderMatchingCarViewModel
import app.common.order.R
import app.order.binder.MatchingCarBinder
import app.order.binder.MatchingCarListener
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.extraOf
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.isUserAuthSucceed
import app.ui.toAuthenticationOrCall
import kotlinx.android.synthetic.main.order_activity_order_matching_car.*

/**
 * 配车页面
 */
class OrderMatchingCarActivity : BaseActivity(), OnRefreshLoadMoreListener, MatchingCarListener {

    private val layoutResId = R.layout.order_activity_order_matching_car
    val viewModel: OrderMatchingCarViewModel by activityViewModelDelegate(OrderMatchingCarViewModel::class)
    private val orderData: Order? by extraOf("OrderData")

    // Next page for load-more to request. It changes only inside a successful result, so a failed
    // load-more retries the same page. onResume always refreshes before any load-more can run.
    private var pageIndex = 1
    private lateinit var adapter: RecyclerViewAdapter<OrderMatchingCar>

    override val contentViewResId: Int get() = layoutResId

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("配车")
        setTitleRight("通话记录", View.OnClickListener {
            try {
                val intent = Intent()
                // The target class is resolved only at runtime. If no such activity is registered,
                // startActivity throws ActivityNotFoundException, and the catch turns that into a
                // toast.
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.cargo.ui.CallLogActivity")
                startActivity(intent)
            } catch (e: Throwable) {
                "找不到页面".showToast()
            }
        })
        adapter = RecyclerViewAdapter(MatchingCarBinder(this))
        recyclerView.setupRecycler(adapter, LinearLayoutManager(this), hasFixedSize = true)
        srl.setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, such as coming back from a detail or call
        // screen. The list is therefore reset to page one each time rather than kept.
        showLoadingView()
        loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    private fun loadData(refresh: Boolean) {
        // This local shadows the field, so a refresh asks for page 1 without changing the stored
        // counter until the result arrives.
        val pageIndex = if (refresh) 1 else pageIndex
        viewModel.getMatchingCars(pageIndex, orderData?.goods_id)
            .observe(this, Observer {
                hideProgressDialog()
                // Both finish calls run on every result, so whichever gesture started the load has
                // its spinner stopped. The success flag is passed through to each.
                srl.finishRefresh(it.isSuccessful)
                srl.finishLoadMore(it.isSuccessful)
                showContentView()
                if (it.isSuccessful) {
                    if (refresh) {
                        // For example, a refresh loads page 1, so the next load-more asks for 2.
                        // If that succeeds, the counter becomes 3.
                        this@OrderMatchingCarActivity.pageIndex = 2
                        adapter.setItems(it.data)
                        // This re-enables load-more, which an earlier empty page may have turned
                        // off.
                        srl.setNoMoreData(false)
                        recyclerView.scheduleLayoutAnimation()
                        // The check reads the adapter after the replace, so it covers both a null
                        // and an empty response.
                        if (adapter.items.isNullOrEmpty()) showEmptyView()
                    } else {
                        this@OrderMatchingCarActivity.pageIndex++
                        adapter.addItems(it.data)
                        // Only an empty page ends paging. A short but non-empty page leaves
                        // load-more enabled.
                        if (it.data.isNullOrEmpty()) srl.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    it.msg.showToast()
                    // After a failed load-more the rows already shown stay in place. Only a failed
                    // refresh swaps the content for the error view.
                    if (refresh) showErrorView()
                }
            })
    }

    override fun onItemClick(view: View, dataModel: OrderMatchingCar, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.source.CarSourceDetailsActivity")
            intent.putExtra("id", dataModel.car_id)
            intent.putExtra("mobile", dataModel.phone)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    override fun onLocationClick(view: View, dataModel: OrderMatchingCar, position: Int) {
        if (dataModel.l_x.isNullOrEmpty() || dataModel.l_y.isNullOrEmpty()) return
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.car.ui.location.RealTimeLocationActivity"
            )
            intent.putExtra(
                "KEY_DATA",
                RealTimeLocation(
                    dataModel.car_id.orEmpty(),
                    dataModel.data_from.orEmpty(),
                    dataModel.address.orEmpty(),
                    dataModel.name.orEmpty(),
                    dataModel.personal_cert_car,
                    dataModel.l_x!!.toDouble(),
                    dataModel.l_y!!.toDouble(),
                    5
                )
            )
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    override fun onCallClick(view: View, dataModel: OrderMatchingCar, position: Int) {
        // The dialog is hidden in the observer. The whole result is handed to
        // toAuthenticationOrCall, which decides what happens next.
        showProgressDialog()
        viewModel.submitMatchingCarAction(dataModel.car_id, dataModel.data_from, orderData?.goods_id)
            .observe(this, Observer {
                hideProgressDialog()
                this@OrderMatchingCarActivity.toAuthenticationOrCall(it)
            })
    }

    override fun onAddCookedCarClick(view: View, dataModel: OrderMatchingCar, position: Int) {
        showProgressDialog()
        viewModel.getCertificationState()
            .observe(this, Observer {
                hideProgressDialog()
                // A failed request only shows its message. When the request succeeds but
                // isUserAuthSucceed returns false, this block does not open the car screen.
                if (!it.isSuccessful) {
                    it.msg.showToast()
                    return@Observer
                }
                if (isUserAuthSucceed(it)) {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                        )
                        intent.putExtra("id", dataModel.car_id)
                        intent.putExtra("source", 2)
                        startActivity(intent)
                    } catch (e: Throwable) {
                        "找不到页面".showToast()
                    }
                }
            })
    }
}
