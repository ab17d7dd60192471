/*
 * Shows a refreshable list of the user's vehicles, filtered by the plate number shown in the
 * search field, on top of CommonListActivity, which gets its views, adapter and data through the
 * bind and register hooks below. The lateinit views assigned in onFindViewById are read by every
 * other hook. Each reload path (resume, search dialog, clear button) shows the loading state and
 * then calls getListData with refresh set, which reaches bindDataList with the current search
 * text. Row taps go to VehicleItemListener, which opens photos or deletes a vehicle after
 * confirmation.
 */
package com.cytalor.me.ui.vehicle

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.picker.filter.ValueCallback
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import me.adapter.AbstractVehicleListener
import me.adapter.VehicleViewBinder
import app.support.ui.base.page.PageMarker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.me.R
import com.cytalor.me.bean.Vehicle
import com.cytalor.me.vm.VehicleManagementViewModel

class VehicleManagementActivity : CommonListActivity<Vehicle>(), PageMarker {

    private val layoutResId = R.layout.me_activity_vehicle_management

    private lateinit var tvSearch: TextView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var ivClear: ImageView
    private lateinit var multiTypeLayout: MultiTypeLayout
    private lateinit var recyclerView: RecyclerView

    val viewModel: VehicleManagementViewModel by activityViewModelDelegate(VehicleManagementViewModel::class)

    private val searchTextWatcher = SearchTextWatcher()

    private val itemClickListener = VehicleItemListener()

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("车辆管理")
        setTitleRight("添加", View.OnClickListener {
            // The add screen is started by class name, so any Throwable from startActivity, such
            // as a missing activity, ends in a toast instead of a crash.
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.me.ui.vehicle.AddVehicleActivity"
                )
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        })
        recyclerView.addItemDecoration(ListItemDecoration(this, 8, false))
        tvSearch.addTextChangedListener(searchTextWatcher)
        // Setting the text to null fires SearchTextWatcher, which hides this button again, and the
        // reload then fetches the list with an empty filter.
        ivClear.setOnClickListener {
            tvSearch.text = null
            multiTypeLayout.showLoading()
            getListData(refresh = true)
        }
        // The field is edited only through the plate dialog; a confirmed value of at least one
        // character replaces the text and reloads the list.
        tvSearch.setOnClickListener {
            LicensePlateNumberDialog.Builder(
                title = "请输入车牌号",
                text = tvSearch.text.toString(),
                minLength = 1,
                onEditCompleteListener = object : ValueCallback {
                    override fun onValueSelected(value: String) {
                        tvSearch.text = value
                        loadData()
                    }

                }
            ).show(supportFragmentManager)
        }

        // Both the empty view and the button inside it may be absent; in that case no listener is
        // attached and nothing fails.
        multiTypeLayout.emptyView?.findViewById<TextView>(R.id.tvAddVehicle)?.setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.me.ui.vehicle.AddVehicleActivity"
                )
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return multiTypeLayout
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return smartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return recyclerView
    }

    /**
     * The page argument is ignored, so each request returns the whole list matching the current
     * search text.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<Vehicle>>> {
        return viewModel.getVehicleList(tvSearch.text.toString())
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(Vehicle::class, VehicleViewBinder(itemClickListener))
    }

    /**
     * Returning false means no next-page loading, which matches bindDataList ignoring the page
     * number.
     */
    override fun isLoadNextPage(): Boolean {
        return false
    }

    override fun onFindViewById() {
        tvSearch = findViewById(R.id.tv_search)
        ivClear = findViewById(R.id.iv_clear)
        smartRefreshLayout = findViewById(R.id.srl)
        multiTypeLayout = findViewById(R.id.multi_type_layout)
        recyclerView = findViewById(R.id.recyclerView)
    }

    fun loadData() {
        multiTypeLayout.showLoading()
        getListData(refresh = true)
    }

    /**
     * Reloading on every resume also refreshes the list after returning from the add screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private inner class SearchTextWatcher : SimpleTextWatcher() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // Shows the clear button only while the search field holds at least one character.
            ivClear.visibility = if (TextUtils.isEmpty(tvSearch.text.toString())) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private inner class VehicleItemListener : AbstractVehicleListener() {

        override fun onImgCwzClick(view: View, dataModel: Vehicle, index: Int) {
            showPhotoDialog(dataModel.img_cwz)
        }

        override fun onDeleteClick(view: View, dataModel: Vehicle, index: Int) {
            CommonUseDialog.Builder(
                text = "是否删除该车辆?",
                rightBtnText = "确定",
                rightBtnClickListener = View.OnClickListener {
                    showProgressDialog()
                    // A null car_id is sent as an empty string. Each confirmation starts a new
                    // request and adds a new observer tied to this activity's lifecycle.
                    viewModel.deleteVehicle(dataModel.car_id ?: "").observe(this@VehicleManagementActivity) {
                        hideProgressDialog()
                        showToast(it.msg)
                        if (it.isSuccessful) {
                            // The row is removed locally by the index captured at click time,
                            // without refetching the list.
                            multiTypeAdapter.removeItem(index)
                            // Once the last row is gone, the empty state is shown and a refresh is
                            // started to fetch the list again.
                            if (multiTypeAdapter.items.isEmpty()) {
                                multiTypeLayout.showEmpty()
                                smartRefreshLayout.autoRefresh()
                            }
                        }
                    }
                }
            ).show(supportFragmentManager)
        }

        override fun onImgCtzClick(view: View, dataModel: Vehicle, index: Int) {
            showPhotoDialog(dataModel.img_ctz)
        }

        override fun onImgXdjClick(view: View, dataModel: Vehicle, index: Int) {
            showPhotoDialog(dataModel.img_xdj)
        }

        /**
         * The image value, possibly null, goes to the dialog unchanged.
         */
        private fun showPhotoDialog(img: String?) {
            ViewPhotoDialog.Builder(img = img)
                .show(supportFragmentManager)
        }
    }
}
