/*
 * Uses the same wiring as CommonListActivity, run from afterViewCreated. Views are found in
 * onFindViewById, then ListPaging sets up the list with this fragment as the lifecycle owner.
 */
package com.cytalor.common.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.adapter.MultiTypeAdapter

/** The fragment form of [CommonListActivity]. */
abstract class CommonListFragment<T> : BaseFragment(), CommonList<T> {
    override val multiTypeAdapter = MultiTypeAdapter()
    private val paging by lazy { ListPaging(this, this) }

    /** The page the next request asks for. */
    val page: Int get() = paging.page

    open fun onFindViewById(view: View, savedInstanceState: Bundle?) {}

    /**
     * requireContext throws when the fragment is detached. This is called from afterViewCreated,
     * once a view exists.
     */
    open fun bindLayoutManager(): RecyclerView.LayoutManager = defaultLayoutManager(requireContext())

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        onFindViewById(view, savedInstanceState)
        paging.setUp(bindLayoutManager())
    }

    /**
     * Left empty; setup happens in afterViewCreated.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {}

    /** true: the first page again; false: the next page. */
    fun getListData(refresh: Boolean) = paging.load(refresh)
}
