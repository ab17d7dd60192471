/*
 * Shows the user's subscribed cargo routes in a refreshable list, capped at 10, and reloads them
 * from OkCargoViewModel on every onResume. Returning from the add or edit screens therefore
 * refreshes the list. Each load puts the "编辑" (Edit) label back, clears every row's select flag
 * and calls updateActionViews, which switches between the list controls and the empty view. Row
 * taps go through routeListener: detail and edit open other screens by class name, and delete
 * calls the view model and then removes the row locally.
 */
package com.cytalor.home.ui.cargo

import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.zyb.R.layout as HomeLayouts
import app.res.drawable2.HomeRouteIds
import app.home.adapter.OkCargoRouteListener
import app.home.adapter.OkCargoRouteViewBinder
import app.ui.util.setupRecycler
import app.ui.showToast
import app.imagecompress.PrefsStore

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultipleStatusView
import com.cytalor.common.adapter.RecyclerViewAdapter
import com.cytalor.home.bean.OkCargoRoute
import com.cytalor.home.dialog.OkCargoGuidanceDialog
import com.cytalor.home.vm.OkCargoViewModel

class OkCargoActivity : BaseActivity() {
    override val contentViewResId = HomeLayouts.home_activity_ok_cargo
    val viewModel: OkCargoViewModel by activityViewModelDelegate(OkCargoViewModel::class)
    /**
     * Assigned in afterOnCreate; routeListener and every helper below read it only at call time,
     * so none may run before that assignment.
     */
    private lateinit var adapter: RecyclerViewAdapter<OkCargoRoute>

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("智能配货")
        // routeListener is a property initializer, so it already exists here, though it is
        // declared further down.
        adapter = RecyclerViewAdapter(OkCargoRouteViewBinder(routeListener))
        findViewById<RecyclerView>(HomeRouteIds.recyclerView).setupRecycler(
            adapter = adapter,
            layoutManager = LinearLayoutManager(this),
            hasDividerItemDecoration = false
        )
        findViewById<SmartRefreshLayout>(HomeRouteIds.srl).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(HomeRouteIds.srl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(HomeRouteIds.srl).setOnRefreshListener { loadRoutes() }
        findViewById<TextView>(HomeRouteIds.tvManagement).setOnClickListener {
            findViewById<TextView>(HomeRouteIds.tvManagement).apply {
                // Any label other than exactly "编辑" is treated as the "完成" (Done) state and goes
                // to the else branch.
                if (text.toString() == "编辑") {
                    text = "完成"
                    this@OkCargoActivity.findViewById<TextView>(HomeRouteIds.tvAddRoute).visibility = View.GONE
                    setAllSelected(true)
                } else {
                    text = "编辑"
                    // The add button comes back only when there are rows, matching
                    // updateActionViews, which hides it for an empty list.
                    if (adapter.items.isNotEmpty()) {
                        this@OkCargoActivity.findViewById<TextView>(HomeRouteIds.tvAddRoute).visibility = View.VISIBLE
                    }
                    setAllSelected(false)
                }
            }
        }
        findViewById<TextView>(HomeRouteIds.tvAddRoute).setOnClickListener { openAddRoute() }
        // Show the guidance dialog only on the first visit
        if (!PrefsStore.contains(OkCargoActivity::class.java.simpleName)) {
            // Only the presence of the key, the class's simple name, is checked; the stored text
            // is a marker that is never read.
            PrefsStore.put(
                OkCargoActivity::class.java.simpleName,
                "记录首次进入OkCargoActivity"
            )
            OkCargoGuidanceDialog().showSafely(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        // The loading view stays up until loadRoutes' observer calls showContent.
        findViewById<MultipleStatusView>(HomeRouteIds.multipleStatusView).inflateLoadingView()
        loadRoutes()
    }

    private val routeListener = object : OkCargoRouteListener {
        override fun onDetailClick(
            view: View,
            dataModel: OkCargoRoute,
            position: Int
        ) {
            try {
                // The target is named by a string rather than a class reference; any failure to
                // start it is caught and shown as a toast.
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.home.ui.cargo.MatchingCargoActivity"
                    )
                    putExtra("data", dataModel)
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

        override fun onEditClick(
            view: View,
            dataModel: OkCargoRoute,
            position: Int
        ) {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.home.ui.cargo.AddOkCargoRouteActivity"
                    )
                    // Passes the current row count along with the route being edited; openAddRoute
                    // sends the same extra without a route.
                    putExtra("count", adapter.items.size)
                    putExtra("data", dataModel)
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

        override fun onDeleteClick(
            view: View,
            dataModel: OkCargoRoute,
            position: Int
        ) {
            showProgressDialog()
            // The `!!` throws if the route has no route_id. The progress dialog is hidden whether
            // the call succeeds or fails.
            viewModel.removeRoute(dataModel.route_id!!)
                .observe(this@OkCargoActivity) { response ->
                    hideProgressDialog()
                    if (!response.isSuccessful) {
                        showToast(response.msg)
                        return@observe
                    }
                    // The row is looked up again, as the list may have changed while the request ran.
                    adapter.removeItem(adapter.items.indexOf(dataModel))
                    updateActionViews()
                }
        }
    }

    /**
     * Does nothing on an empty list. Otherwise it sets the select flag on every item and redraws
     * all rows.
     */
    fun setAllSelected(select: Boolean) {
        if (adapter.items.isEmpty()) {
            return
        }
        adapter.items.forEach { it.select = select }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    fun updateActionViews() {
        // The denominator 10 matches the limit that openAddRoute enforces.
        findViewById<TextView>(HomeRouteIds.tvNumber).text = "我的订阅路线（${adapter.items.size}/10）"
        if (adapter.items.isNotEmpty()) {
            findViewById<TextView>(HomeRouteIds.tvAddRoute).visibility = View.VISIBLE
            findViewById<LinearLayout>(HomeRouteIds.llManagement).visibility = View.VISIBLE
        } else {
            findViewById<MultipleStatusView>(HomeRouteIds.multipleStatusView).inflateEmptyView()
            findViewById<TextView>(HomeRouteIds.tvAddRoute).visibility = View.GONE
            findViewById<LinearLayout>(HomeRouteIds.llManagement).visibility = View.GONE
            // The empty view's add button is wired each time the empty state is shown; `?.` skips
            // it if the view or button is missing.
            findViewById<MultipleStatusView>(HomeRouteIds.multipleStatusView).emptyView
                ?.findViewById<TextView>(HomeRouteIds.btnAddCar)?.setOnClickListener { openAddRoute() }
        }
    }

    fun openAddRoute() {
        // With 9 routes the add screen opens with count 9; at 10 or more, only the limit toast is
        // shown.
        if (adapter.items.size < 10) {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.home.ui.cargo.AddOkCargoRouteActivity"
                    )
                    putExtra("count", adapter.items.size)
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        } else {
            showToast("老板，最多只能添加10条路线")
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadRoutes() {
        viewModel.getOkCargoRoutes().observe(this) { response ->
            hideProgressDialog()
            // Ends the pull-to-refresh spinner and clears the loading view before the result is
            // checked, so both outcomes leave the same starting state.
            findViewById<SmartRefreshLayout>(HomeRouteIds.srl).finishRefresh()
            findViewById<MultipleStatusView>(HomeRouteIds.multipleStatusView).showContent()
            if (!response.isSuccessful) {
                showToast(response.msg)
                findViewById<MultipleStatusView>(HomeRouteIds.multipleStatusView).inflateErrorView()
                return@observe
            }
            adapter.setItems(response.data)
            // New data resets edit mode, so both the label and the select flags go back to their
            // default values.
            findViewById<TextView>(HomeRouteIds.tvManagement).text = "编辑"
            if (adapter.items.isNotEmpty()) {
                findViewById<TextView>(HomeRouteIds.tvAddRoute).visibility = View.VISIBLE
            }
            setAllSelected(false)
            updateActionViews()
        }
    }
}
