/*
 * Creates the adapter and a lazily made ListPaging that uses the activity both as the list hooks
 * and as the lifecycle owner.
 */
package com.cytalor.common.base

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.adapter.MultiTypeAdapter

/**
 * A screen that shows one paged list (see [ListPaging]). Subclasses find their views in
 * [onFindViewById], register binders in [onAdapterRegister] and load with `getListData(true)`.
 */
abstract class CommonListActivity<T> : BaseActivity(), CommonList<T> {
    override val multiTypeAdapter = MultiTypeAdapter()
    private val paging by lazy { ListPaging(this, this) }

    /** The page the next request asks for. */
    val page: Int get() = paging.page

    open fun onFindViewById() {}

    /**
     * Defaults to a vertical LinearLayoutManager.
     */
    open fun bindLayoutManager(): RecyclerView.LayoutManager = defaultLayoutManager(this)

    override fun onCustomizeCreate(savedInstanceState: Bundle?) {
        // Views must be found first, because setUp reads the RecyclerView and the refresh layout
        // through the bind methods.
        onFindViewById()
        paging.setUp(bindLayoutManager())
    }

    /** true: the first page again; false: the next page. */
    fun getListData(refresh: Boolean) = paging.load(refresh)
}
