/*
 * Shows a list of banks and lets the user pick one, returning the chosen BankCard to the caller.
 * The base CommonListActivity drives loading through bindDataList and the bind* hooks, while
 * BankCardViewBinder draws each row and reports taps back through onItemClick. The lateinit views
 * are only assigned in onFindViewById, so the bind methods and afterOnCreate depend on it having
 * run first.
 */
package com.cytalor.wallet.ui.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.core.wallet.R
import app.wallet.adapter.BankCardItemClickListener
import app.wallet.adapter.BankCardViewBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.wallet.bean.BankCard
import com.cytalor.wallet.vm.AttributionBankListViewModel

class AttributionBankListActivity : CommonListActivity<BankCard>(),
    BankCardItemClickListener {

    private val viewModel: AttributionBankListViewModel by activityViewModelDelegate(AttributionBankListViewModel::class)
    private val layoutResId = R.layout.wallet_activity_attribution_bank_list
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Always requests page 1 whatever page the base class passes. Since isLoadNextPage returns
     * false, that one request is the whole list.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<BankCard>>> {
        return viewModel.loadAttributionBanks(1)
    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun emptyLayoutResId(): Int {
        return R.layout.wallet_layout_bank_card_list_empty
    }

    /**
     * Until this runs, reading mRecyclerView or mSmartRefreshLayout throws
     * UninitializedPropertyAccessException, so every later hook relies on it.
     */
    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return getMultipleStatusView()
    }

    /**
     * Turns off loading further pages, which matches bindDataList never asking past page 1.
     */
    override fun isLoadNextPage(): Boolean {
        return false
    }

    /**
     * The binder gets this activity as its BankCardItemClickListener, so a tap on a row arrives in
     * onItemClick below.
     */
    override fun onAdapterRegister() {
        multiTypeAdapter.register(BankCard::class, BankCardViewBinder(this))
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("开户银行")
        mRecyclerView.addItemDecoration(ListItemDecoration(this@AttributionBankListActivity, 1, false))
    }

    /**
     * The caller reads the chosen card from the "KeyIntentForData" extra with RESULT_OK. The
     * screen then closes, so only one bank is picked per visit.
     */
    override fun onItemClick(view: View, dataModel: BankCard, position: Int) {
        val intent = Intent()
        intent.putExtra("KeyIntentForData", dataModel)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reloads on every return to the foreground, not only on first creation, and shows the loading
     * view before the request starts.
     */
    override fun onResume() {
        super.onResume()
        showLoadingView()
        getListData(true)
    }
}
