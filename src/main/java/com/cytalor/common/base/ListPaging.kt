/*
 * A list screen implements CommonList, and ListPaging drives it. setUp attaches the adapter and
 * layout manager, lets the screen register its binders, and hooks pull-to-refresh and load-more to
 * load. load observes the screen's LiveData for the current page, and onPage turns each reply into
 * adapter changes, refresh-layout finishes and the empty, error or content view. page is the only
 * state: it returns to 1 on refresh and advances only after a successful page that has rows.
 */
package com.cytalor.common.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.showToast
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The hooks a paged list screen gives [CommonListActivity] and [CommonListFragment]: its views,
 * its binders and the request of one page.
 */
interface CommonList<T> {
    val multiTypeAdapter: MultiTypeAdapter
    fun bindRecyclerView(): RecyclerView?
    fun bindSmartRefreshLayout(): SmartRefreshLayout?
    fun bindMultiTypeLayout(): MultiTypeLayout?
    fun onAdapterRegister()
    /**
     * Returns the request for one page, which ListPaging observes with the screen as lifecycle
     * owner.
     */
    fun bindDataList(page: Int): LiveData<out ApiResponse<out List<T>?>>

    /** False: one request brings the whole list, load-more is off. */
    fun isLoadNextPage(): Boolean = true
    fun hasListFixedSize(): Boolean = false

    /** A first page (or a refresh) replaces the rows. */
    fun refreshListData(items: List<T>?) = multiTypeAdapter.setItems(items)

    /** A later page is appended. */
    fun loadListData(items: List<T>?) = multiTypeAdapter.addItems(items)
}

/**
 * Paging shared by the list bases. Pages count from 1. A refresh asks for page 1; each page that
 * brings rows moves the next request on by one; an empty later page ends the list ("no more
 * data"); an empty first page shows the empty view; a failed first page shows the error view.
 */
class ListPaging<T>(private val list: CommonList<T>, private val owner: LifecycleOwner) {
    var page = 1
        private set

    fun setUp(layoutManager: RecyclerView.LayoutManager) {
        list.bindRecyclerView()?.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(list.hasListFixedSize())
            adapter = list.multiTypeAdapter
        }
        // Binders are registered after the adapter is attached and before any load.
        list.onAdapterRegister()
        list.bindSmartRefreshLayout()?.apply {
            setEnableLoadMore(list.isLoadNextPage())
            setOnRefreshListener { load(true) }
            setOnLoadMoreListener { load(false) }
        }
    }

    fun load(refresh: Boolean) {
        if (refresh) page = 1
        // Each load observes a new LiveData, and the page number is read when the request is made.
        list.bindDataList(page).observe(owner) { onPage(refresh, it) }
    }

    fun onPage(refresh: Boolean, response: ApiResponse<out List<T>?>) {
        val srl = list.bindSmartRefreshLayout()
        val status = list.bindMultiTypeLayout()
        if (refresh) srl?.finishRefresh(response.isSuccessful)
        if (!response.isSuccessful) {
            // A failed refresh shows the error view. A failed load-more only stops the footer and
            // keeps the rows and the page, so a retry asks for the same page.
            if (refresh) status?.showError() else srl?.finishLoadMore(false)
            showToast(response.msg)
            return
        }
        val items = response.data
        if (refresh) {
            list.refreshListData(items)
            // Clears an earlier no-more-data state, so load-more works again after a refresh.
            srl?.setNoMoreData(false)
            if (items.isNullOrEmpty()) status?.showEmpty() else status?.showContent()
        } else {
            list.loadListData(items)
        }
        // For example, a refresh brings 20 rows and page becomes 2, so the next load asks for page
        // 2. If that page is empty, page stays 2 and the footer shows no more data.
        if (items.isNullOrEmpty()) {
            if (!refresh) srl?.finishLoadMoreWithNoMoreData()
        } else {
            page++
            if (!refresh) srl?.finishLoadMore()
        }
    }
}

internal fun defaultLayoutManager(context: android.content.Context) = LinearLayoutManager(context)
