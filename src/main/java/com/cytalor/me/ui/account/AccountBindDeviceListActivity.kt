/*
 * Lists the devices bound to the account and lets the user remove one. The CommonListActivity base
 * drives loading: afterOnCreate shows the loading view and calls getListData(true), and the base
 * is given the view model's device list through bindDataList. Paging is off and no pull-to-refresh
 * layout is supplied. Each row is bound by AccountBindDeviceBinder with this activity as its click
 * listener, so a delete tap reaches onDeleteClick, which asks for confirmation and then calls
 * unbindDevice; on success the row is dropped from the adapter locally instead of reloading the
 * list.
 */
package com.cytalor.me.ui.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.me.R
import me.adapter.AccountBindDeviceBinder
import me.adapter.AccountBindDeviceClickListener
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.me.bean.AccountBindDevice
import com.cytalor.me.vm.AccountBindDeviceListViewModel

class AccountBindDeviceListActivity :
    CommonListActivity<AccountBindDevice>(), AccountBindDeviceClickListener {

    private val layoutResId = R.layout.me_activity_account_bind_device_list
    val viewModel by activityViewModelDelegate(AccountBindDeviceListViewModel::class)

    /**
     * bindRecyclerView returns this, so it has to be assigned in onFindViewById before the base
     * asks for it, or the lateinit read throws.
     */
    private lateinit var recyclerView: RecyclerView

    override val contentViewResId: Int get() = layoutResId

    /**
     * Returning null leaves the list without a refresh layout.
     */
    override fun bindSmartRefreshLayout(): SmartRefreshLayout? = null

    override fun bindMultiTypeLayout(): MultiTypeLayout = getMultipleStatusView()

    override fun bindRecyclerView(): RecyclerView = recyclerView

    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(this)

    /**
     * The page argument of bindDataList is ignored; the whole list arrives in one request.
     */
    override fun isLoadNextPage(): Boolean = false

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<AccountBindDevice>>> = viewModel.getBindDeviceList()

    override fun emptyLayoutResId(): Int {
        return R.layout.me_activity_account_bind_device_list_empty
    }

    override fun onFindViewById() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("登录设备管理")
        showLoadingView()
        getListData(true)
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(
            AccountBindDevice::class,
            AccountBindDeviceBinder(this)
        )
    }

    override fun onDeleteClick(
        view: View, dataModel: AccountBindDevice, position: Int
    ) {
        CommonUseDialog.Builder(
            text = "\n确定将“${dataModel.device_name}” \n从授权设备中删除？",
            leftBtnText = "退出",
            leftBtnTextColor = getResColor(android.R.color.black),
            rightBtnText = "确定",
            rightBtnTextColor = getResColor(R.color.common_color_ff9624),
            rightBtnClickListener = View.OnClickListener {
                // A null device_id is sent as an empty string instead of skipping the call.
                unbindDevice(dataModel.device_id ?: "", position)
            }
        ).show(supportFragmentManager)
    }

    /**
     * 解绑设备
     */
    fun unbindDevice(device_id: String, position: Int) {
        showProgressDialog()
        // Each call starts a new observation tied to this activity's lifecycle; the progress
        // dialog is hidden and the message toasted on every emission, whatever the outcome.
        viewModel.unbindDevice(device_id).observe(this, Observer {
            hideProgressDialog()
            showToast(it.msg)
            // Only a successful response removes the row; on failure the list stays as it is.
            if (it.isSuccessful) {
                multiTypeAdapter.removeItem(position)
                // After the last device is removed, the empty view is shown without fetching
                // again.
                if (multiTypeAdapter.items.isEmpty())
                    showEmptyView()
            }
        })
    }
}
