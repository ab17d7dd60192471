/*
 * Shows a paged list of location records for the plate license and mobile number passed in as
 * Intent extras, drawn with LocationRecordingBinder rows. The three views are looked up in
 * onFindViewById and handed to CommonListActivity through the bind* methods, and afterOnCreate
 * then asks for the first page. Each page request goes through bindDataList, which hands the page
 * number, plate and mobile to the view model.
 */
package com.cytalor.car.ui.location

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.core.car.R
import app.ui.binder.LocationRecordingBinder
import app.ui.util.extraOf
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.car.vm.HistoricalPositioningViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.LocationRecording

/**
 * 历史定位
 */
class HistoricalPositioningActivity : CommonListActivity<LocationRecording>() {

    override val contentViewResId: Int
        get() = R.layout.car_activity_historical_positioning

    /**
     * Set only in onFindViewById, so that call must come before the bind* accessors or
     * afterOnCreate read these fields, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(R.id.srl)
        mMultiTypeLayout = findViewById(R.id.multi_type_layout)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout
    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout
    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    val viewModel: HistoricalPositioningViewModel by activityViewModelDelegate(HistoricalPositioningViewModel::class)
    /**
     * A missing extra falls back to "", and the request is still sent with an empty value instead
     * of failing.
     */
    private val plateLicense:String by extraOf("plate_license", "")
    private val mobile:String by extraOf("mobile", "")

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("历史定位")
        // The loading state is shown before the first fetch starts, so the screen is never blank
        // while the first page loads.
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(LocationRecording::class, LocationRecordingBinder())
    }

    /**
     * The targetPage chosen by the base class goes through unchanged, together with the same plate
     * and mobile values on every page.
     */
    override fun bindDataList(targetPage: Int): LiveData<ApiResponse<List<LocationRecording>>> {
        return viewModel.getHistoricalLocations(plateLicense,mobile,targetPage)
    }
}
