/*
 * Shows a paged list of track records on top of CommonListFragment. onFindViewById looks up the
 * refresh layout, the multi-type state layout and the RecyclerView. The base class then reaches
 * them through the bind* methods and asks bindDataList for each page, which
 * TrackRecordViewModel.loadRecords serves. Item taps come back to this fragment as the binder's
 * click listener and go on to an observer that the host can set.
 */
package com.cytalor.zyb.ui.map.track

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.map.track.record.OnRecordClickListener as ItemClickObserver
import app.track.adapter.TrackRecordBinder
import app.track.adapter.TrackRecordClickListener
import app.ui.util.fragmentViewModelDelegate as fragmentViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.TrackRecord
import com.cytalor.zyb.vm.TrackRecordViewModel

/**
 * 轨迹记录页面
 *
 */
class TrackRecordFragment : CommonListFragment<TrackRecord>(), TrackRecordClickListener {

    /**
     * This view and the two below are lateinit and assigned only in onFindViewById, so a bind*
     * call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mMultiTypeLayout: MultiTypeLayout

    /**
     * Stays null until setItemClickListener is called; taps before then are dropped by the safe
     * call in onItemClick.
     */
    private var itemClickListener :ItemClickObserver? = null

    override fun getLayoutRes(): Int = R.layout.app_fragment_track_record


    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        mSmartRefreshLayout = view.findViewById(R.id.srl)
        mMultiTypeLayout = view.findViewById(R.id.multi_type_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
    }

    /**
     * Shows the loading state before the first request so the user sees progress until
     * getListData(true) gets a response.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout

    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun bindLayoutManager(): LinearLayoutManager  = LinearLayoutManager(requireContext())

    override fun bindSmartRefreshLayout(): SmartRefreshLayout  = mSmartRefreshLayout

    override fun onAdapterRegister() {
        // The fragment is passed to the binder as its TrackRecordClickListener, which routes row
        // clicks to onItemClick below.
        multiTypeAdapter.register(TrackRecord::class, TrackRecordBinder(this))
    }

    /**
     * Each call adds another ListItemDecoration, so calling initView more than once on the same
     * RecyclerView would stack the spacing.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        mRecyclerView.addItemDecoration(
            ListItemDecoration(
                this.requireContext(),
                10,
                true
            )
        )
    }

    /**
     * The base class passes the page it wants, and the LiveData comes straight from the view
     * model.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<TrackRecord>>> {
        return viewModel.loadRecords(page)
    }

    /**
     * 轨迹管理：记录页列表项点击监听
     *
     */
    fun setItemClickListener(observer: ItemClickObserver) {
        this.itemClickListener = observer
    }

    /**
     * Only the TrackRecord is forwarded; the clicked view and position are ignored.
     */
    override fun onItemClick(view: View, dataModel: TrackRecord, position: Int) {
        itemClickListener?.onRecordClick(dataModel)
    }

    //viewModel 获取
    private val viewModel: TrackRecordViewModel by fragmentViewModel(TrackRecordViewModel::class)

}
