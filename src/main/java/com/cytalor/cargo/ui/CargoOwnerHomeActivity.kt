/*
 * Shows one cargo owner's detail page in a single recycler. A header row built from the
 * CargoOwnerHome comes first, followed by one row per item in its latest goods list. The owner id
 * and data source come from intent extras and are passed to the view model. The loading, error and
 * content views switch according to the single response.
 */
package com.cytalor.cargo.ui

import app.ui.util.viewModelDelegate as activityViewModel
import app.core.cargo.R
import app.cargo.adapter.CargoOwnerHeaderBinder
import app.cargo.adapter.CargoOwnerHomeBinder
import app.ui.util.extraOf
import app.ui.util.setupRecycler
import app.ui.showToast

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytalor.base.base.BaseActivity
import com.cytalor.cargo.bean.CargoOwnerHome
import com.cytalor.cargo.vm.CargoOwnerHomeViewModel
import com.cytalor.common.adapter.MultiTypeAdapter

/**
 *    desc   : 货主首页
 */
class CargoOwnerHomeActivity : BaseActivity() {

    override val contentViewResId = R.layout.cargo_activity_cargo_owner_home

    private val viewModel by activityViewModel(CargoOwnerHomeViewModel::class)

    /**
     * If the user_id extra is missing, 0 is used; a missing data_from falls back to the empty
     * default below.
     */
    private val ownerId by extraOf<Int>("user_id", 0)

    private val dataFrom by extraOf<String>("data_from", "")

    private lateinit var adapter: MultiTypeAdapter

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("货主详情")
        adapter = MultiTypeAdapter()
        // The row layout is chosen by item class: the home object becomes the header and each
        // LatestGoods becomes a goods row.
        adapter.register(CargoOwnerHome::class, CargoOwnerHeaderBinder())
        adapter.register(CargoOwnerHome.Companion.LatestGoods::class, CargoOwnerHomeBinder())
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.setupRecycler(adapter, LinearLayoutManager(this))
        showLoadingView()
        viewModel.getOwnerHome(ownerId, dataFrom).observe(this, Observer {
            // On failure, the server message is shown as a toast and the error view replaces
            // loading, with no retry.
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
                return@Observer
            }
            showContentView()
            // A successful response with null data leaves the content view showing over an
            // unchanged list.
            val carGoOwnerHome = it.data ?: return@Observer
            //取出最新货源列表
            adapter.getItems().clear()
            adapter.getItems().add(carGoOwnerHome)
            adapter.getItems().addAll(carGoOwnerHome.latest_goods ?: listOf())
            adapter.notifyDataSetChanged()
        })
    }

}
