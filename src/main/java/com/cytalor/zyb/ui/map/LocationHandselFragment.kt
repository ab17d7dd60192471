/*
 * Shows a paged list grouped by date, for the kind chosen by the "type" argument.
 * CommonListFragment drives paging: it asks bindDataList for a page, then passes the results to
 * refreshListData to replace the rows or to loadListData to append them. Each LocationHandsel is
 * flattened into a date string followed by its LocationHandselValue entries. The adapter picks a
 * binder by row class, so both row types must stay registered in onAdapterRegister.
 */
package com.cytalor.zyb.ui.map

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.fragmentViewModelDelegate
import app.track.adapter.HandselBinder
import app.track.adapter.HandselDateBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.LocationHandsel
import com.cytalor.zyb.bean.LocationHandselValue
import com.cytalor.zyb.vm.LocationHandselViewModel

class LocationHandselFragment : CommonListFragment<LocationHandsel>() {
    /**
     * Stays 0 when the fragment was made without arguments. It must be set by initView before
     * onAdapterRegister runs, or HandselBinder receives 0.
     */
    var pageType: Int = 0

    companion object {
        /**
         * Stores the type under "type", the key that initView reads back.
         */
        fun newInstance(type: Int) = LocationHandselFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type", type)
            arguments = bundle
        }
    }

    /**
     * pageType is forwarded so the view model loads the matching kind.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<LocationHandsel>>> =
        viewModel.loadHandsels(page, pageType)

    override fun getLayoutRes(): Int = R.layout.app_fragment_location_handsel
    private val viewModel: LocationHandselViewModel by fragmentViewModelDelegate(LocationHandselViewModel::class)

    /**
     * These are assigned in onFindViewById. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var mMultiTypeLayout: MultiTypeLayout
    lateinit var mRecyclerView: RecyclerView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first load waits until the first resume and shows the loading state before fetching.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        mSmartRefreshLayout = view.findViewById(R.id.srl)
        mMultiTypeLayout = view.findViewById(R.id.multi_type_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout
    override fun bindRecyclerView(): RecyclerView = mRecyclerView
    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout
    override fun onAdapterRegister() {
        multiTypeAdapter.register(String::class, HandselDateBinder())
        multiTypeAdapter.register(LocationHandselValue::class, HandselBinder(pageType))
    }

    override fun refreshListData(items: List<LocationHandsel>?) {
        // The cast relies on the adapter holding a mutable list. Rows are edited in place rather
        // than replaced.
        val rows = multiTypeAdapter.items as MutableList<Any>
        rows.clear()
        // Each date header is followed by the entries of that date
        items?.forEach {
            // A group with a null or empty date is dropped along with its values. For example,
            // [{date "d1", values a,b}, {date null, values c}] becomes rows "d1", a, b.
            if (!it.date.isNullOrEmpty()) {
                rows.add(it.date!!)
                rows.addAll(it.value ?: emptyList())
            }
        }
        // A refresh rebinds every row.
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())

    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            pageType = it.getInt("type", 0)
        }
    }

    override fun loadListData(items: List<LocationHandsel>?) {
        val rows = multiTypeAdapter.items as MutableList<Any>
        // The old size is kept so that only the appended range is announced. For example, with 5
        // rows and a new group of 1 date and 2 values, notifyItemRangeInserted(5, 3) is called.
        val size = rows.size
        items?.forEach {
            if (!it.date.isNullOrEmpty()) {
                rows.add(it.date!!)
                rows.addAll(it.value ?: emptyList())
            }
        }
        multiTypeAdapter.notifyItemRangeInserted(size, rows.size - size)
    }
}
