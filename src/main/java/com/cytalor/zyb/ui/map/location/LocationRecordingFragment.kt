/*
 * Shows a paged list of location recordings with pull-to-refresh, built on CommonListFragment. The
 * base class asks this class for its views, layout manager and per-page data source.
 * onFindViewById must run before the bind methods, because they non-null-assert the views it
 * stores. On first resume the fragment shows the loading state and requests data, which
 * bindDataList fetches from the view model by page number. Rows are rendered by registering a
 * binder for LocationRecording on the adapter.
 */
package com.cytalor.zyb.ui.map.location

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binder.LocationRecordingBinder
import app.ui.util.fragmentViewModelDelegate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.bean.LocationRecording
import com.cytalor.zyb.R
import com.cytalor.zyb.vm.LocationRecordingViewModel

class LocationRecordingFragment : CommonListFragment<LocationRecording>() {

    private val layoutId = R.layout.app_fragment_location_recording

    private val viewModel by fragmentViewModelDelegate(LocationRecordingViewModel::class)

    private var refreshLayout: SmartRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    private var multiTypeLayout: MultiTypeLayout? = null

    /**
     * Delegates straight to the view model, passing through the page number it is given and
     * returning its LiveData response.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<LocationRecording>>> {
        return viewModel.loadRecordings(page)
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }


    override fun onFirstResume() {
        super.onFirstResume()
        // The loading state is shown before the request so the list area is not blank while
        // waiting.
        multiTypeLayout?.showLoading()
        getListData(true)
    }

    override fun onFindViewById(view: View, bundle: Bundle?) {
        refreshLayout = view.findViewById(R.id.srl)
        multiTypeLayout = view.findViewById(R.id.multi_type_layout)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        // Throws if called before onFindViewById, or if the layout has no view with this id, since
        // findViewById then returns null.
        return multiTypeLayout!!
    }

    override fun bindRecyclerView(): RecyclerView {
        return recyclerView!!
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return refreshLayout!!
    }

    override fun onAdapterRegister() {
        // Maps LocationRecording items to the binder that draws each row; without it the adapter
        // has nothing to render them with.
        multiTypeAdapter.register(LocationRecording::class, LocationRecordingBinder())
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        // A new vertical LinearLayoutManager is created on each call.
        return LinearLayoutManager(requireContext())
    }

    override fun initView(view: View, bundle: Bundle?) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
