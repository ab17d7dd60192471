/*
 * Shows a paged list of motorcade users from the view model and returns the tapped one at once
 * under "KeyIntentForData" with RESULT_OK, with no confirm step. The base list activity drives
 * loading through the bind* hooks. The status layout comes from the base class's
 * getMultipleStatusView rather than from a view looked up here, and a dedicated empty-list layout
 * is supplied. Only the refresh layout and recycler view are looked up, and onFindViewById must
 * assign them before the base class asks for them.
 */
package com.cytalor.order.ui.order.send

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.order.R
import app.order.binder.MotorcadeUserListener
import app.order.binder.SendOrderMotorcadeUserBinder
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.SendOrderMotorcadeUser
import com.cytalor.order.vm.SendOrderSelectMotorcadeViewModel

class SendOrderSelectMotorcadeActivity :
    CommonListActivity<SendOrderMotorcadeUser>(),
    MotorcadeUserListener {

    override val contentViewResId: Int = R.layout.order_activiity_send_order_select_motorcade

    val viewModel: SendOrderSelectMotorcadeViewModel by activityViewModelDelegate(
        SendOrderSelectMotorcadeViewModel::class
    )
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择车队长")

        // Shows the loading view before requesting the first page.
        showLoadingView()
        getListData(true)
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return getMultipleStatusView()
    }

    /**
     * A single tap both selects and closes, unlike the logistics picker, which stages the choice
     * behind a confirm button.
     */
    override fun onItemClick(view: View, dataModel: SendOrderMotorcadeUser, position: Int) {
        val intent = Intent().apply {
            putExtra("KeyIntentForData", dataModel)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onAdapterRegister() {
        // Passing this as the listener routes row taps from the binder to onItemClick.
        multiTypeAdapter.register(
            SendOrderMotorcadeUser::class.java,
            SendOrderMotorcadeUserBinder(this)
        )
    }

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<SendOrderMotorcadeUser>>> {
        // The request carries only the page number, because this list has no search filter.
        return viewModel.loadMotorcadeUsers(page)
    }

    /**
     * Supplies the layout to show when the user list comes back empty.
     */
    override fun emptyLayoutResId(): Int {
        return R.layout.order_layout_send_order_select_motorcade_list_empty
    }

}
