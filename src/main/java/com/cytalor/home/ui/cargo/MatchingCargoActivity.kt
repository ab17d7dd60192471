/*
 * Shows a paged list of cargo that matches the route passed in the "data" extra, split into two
 * tabs for the two travel directions. afterOnCreate fills the tab labels and count badges from
 * that route, sets tab clicks that change selectedSide and reload, and starts the first load.
 * CommonListActivity drives loading through the bound views and bindDataList, which passes the
 * page, the route id and the current side to MatchingCargoViewModel. The view fields are lateinit
 * and assigned in onFindViewById, so they must be found before afterOnCreate or any binder uses
 * them.
 */
package com.cytalor.home.ui.cargo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.binder.CargoNavigator
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import app.imagecompress.PrefsStore
import com.cytalor.zyb.R.color as CommonColors
import com.cytalor.zyb.R.layout as HomeLayouts
import app.res.drawable2.HomeRouteIds
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.Cargo
import com.cytalor.common.binder.CargoViewBinder
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.OkCargoRoute
import com.cytalor.home.dialog.MatchingCargoGuidanceDialog
import com.cytalor.home.vm.MatchingCargoViewModel

class MatchingCargoActivity : CommonListActivity<Cargo>() {

    private val viewModel: MatchingCargoViewModel by activityViewModelDelegate(MatchingCargoViewModel::class)
    /**
     * Nullable because the extra may be absent; afterOnCreate checks this and stops early, and
     * bindDataList assumes it is present.
     */
    private val route by extraOf<OkCargoRoute>("data")
    // 0: start -> arrive (left tab), 1: arrive -> start (right tab)
    private var selectedSide = 0
    override val contentViewResId: Int get() = HomeLayouts.home_activity_matching_cargo
    lateinit var multiTypeLayout: MultiTypeLayout
    lateinit var recyclerView: RecyclerView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    override fun bindRecyclerView() = recyclerView

    override fun bindMultiTypeLayout() = multiTypeLayout

    override fun bindSmartRefreshLayout() = smartRefreshLayout

    /**
     * selectedSide is read at call time, so each page request, including later pages, follows the
     * tab selected when it is made; a null route or route_id throws here.
     */
    override fun bindDataList(currentPage: Int) =
        viewModel.getMatchingCargo(currentPage, route!!.route_id!!, selectedSide)

    override fun bindLayoutManager() = LinearLayoutManager(this)

    override fun onAdapterRegister() {
        // Every Cargo row is bound with the same click listener, which opens the order flow below.
        multiTypeAdapter.register(Cargo::class, CargoViewBinder(itemClickListener))
    }
    lateinit var constraintLayoutLeft: ConstraintLayout
    lateinit var tvLeftStart: TextView
    lateinit var vLeftLien: View
    lateinit var viewRedDotLeft: RedDotView
    lateinit var constraintLayoutRight: ConstraintLayout
    lateinit var tvRightStart: TextView
    lateinit var vRightLien: View
    lateinit var viewRedDotRight: RedDotView
    lateinit var tvLeftEnd: TextView
    lateinit var tvRightEnd: TextView
    override fun onFindViewById() {
        constraintLayoutLeft = findViewById(HomeRouteIds.cl_left)
        val ivLeft = findViewById<ImageView>(HomeRouteIds.iv_left)
        tvLeftStart = findViewById(HomeRouteIds.tv_left_start)
        tvLeftEnd = findViewById(HomeRouteIds.tv_left_end)
        vLeftLien = findViewById(HomeRouteIds.v_left_lien)
        viewRedDotLeft = findViewById(HomeRouteIds.view_red_dot_left)

        constraintLayoutRight = findViewById(HomeRouteIds.cl_right)
        val ivRight = findViewById<ImageView>(HomeRouteIds.iv_right)
        tvRightStart = findViewById(HomeRouteIds.tv_right_start)
        tvRightEnd = findViewById(HomeRouteIds.tv_Right_End)
        vRightLien = findViewById(HomeRouteIds.v_right_lien)
        viewRedDotRight = findViewById(HomeRouteIds.view_red_dot_right)
        smartRefreshLayout = findViewById(HomeRouteIds.srl)
        multiTypeLayout = findViewById(HomeRouteIds.multi_type_layout)
        recyclerView = findViewById(HomeRouteIds.recyclerView)
    }

    /**
     * Puts the layout into its loading state before asking the base class for data again; used for
     * the first load and on each tab switch.
     */
    private fun refreshList() {
        multiTypeLayout.showLoading()
        getListData(true)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("配货列表")
        route?.let {
            tvLeftStart.text = it.start
            tvLeftEnd.text = it.arrive
            tvRightStart.text = it.arrive
            tvRightEnd.text = it.start
            // Badge text is capped, for example 5 shows "5" and 150 shows "99+"; a count of 0 or
            // less hides the badge and skips setting the number.
            viewRedDotLeft.visibility =
                if (it.positive_match_num > 0) {
                    viewRedDotLeft.setRedDotNumber(if (it.positive_match_num > 99) "99+" else it.positive_match_num.toString())
                    View.VISIBLE
                } else View.GONE
            viewRedDotRight.visibility =
                if (it.negative_match_num > 0) {
                    viewRedDotRight.setRedDotNumber(if (it.negative_match_num > 99) "99+" else it.negative_match_num.toString())
                    View.VISIBLE
                } else View.GONE
        } ?: run {
            showToast("缺少参数")
            return
        }

        constraintLayoutLeft.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the list is not reloaded
            // for no change.
            if (selectedSide == 0) return@setOnClickListener
            constraintLayoutLeft.setBackgroundResource(android.R.color.white)
            constraintLayoutRight.setBackgroundResource(CommonColors.common_color_f9f9f9)
            vLeftLien.visibility = View.VISIBLE
            vRightLien.visibility = View.GONE
            // The side must be updated before refreshList, because the reload reads selectedSide
            // through bindDataList.
            selectedSide = 0
            refreshList()
        }
        constraintLayoutRight.setOnClickListener {
            if (selectedSide == 1) return@setOnClickListener
            constraintLayoutRight.setBackgroundResource(android.R.color.white)
            constraintLayoutLeft.setBackgroundResource(CommonColors.common_color_f9f9f9)
            vRightLien.visibility = View.VISIBLE
            vLeftLien.visibility = View.GONE
            selectedSide = 1
            refreshList()
        }
        refreshList()
        // Show the guidance dialog only on the first visit
        if (!PrefsStore.contains(javaClass.simpleName)) {
            // Only the presence of the key, the class's simple name, is checked, so the stored
            // text is just a marker and the dialog shows once per stored preferences.
            PrefsStore.put(javaClass.simpleName, "记录首次进入MatchingCargoActivity")
            MatchingCargoGuidanceDialog().showSafely(supportFragmentManager)
        }
    }

    private val itemClickListener = object : CargoNavigator() {
        override fun onClick(view: View, dataModel: Cargo, position: Int) {
            showProgressDialog()
            // Missing goods_id or data_from are sent as empty strings; the observer is tied to
            // this activity's lifecycle, hides the progress dialog on any response and hands it to
            // toAuthenticationOrCall.
            viewModel.fetchOrderInfo(dataModel.goods_id?:"",dataModel.data_from?:"").observe(this@MatchingCargoActivity, Observer<ApiResponse<String>> {
                hideProgressDialog()
                this@MatchingCargoActivity.toAuthenticationOrCall(it)
            })
        }
    }
}
