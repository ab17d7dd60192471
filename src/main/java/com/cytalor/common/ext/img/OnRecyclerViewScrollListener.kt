/*
 * A RecyclerView scroll listener that pauses Glide image requests while the user drags and resumes
 * them when the list is idle or settling. It also calls onLoadMore when the last visible item
 * comes within loadMoreThreshold of the end. Subclasses override onLoadMore, and a threshold of -1
 * turns the load-more check off.
 */
package com.cytalor.common.ext.img

import com.bumptech.glide.Glide
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class OnRecyclerViewScrollListener(
    val loadMoreThreshold: Int = -1
) : RecyclerView.OnScrollListener() {

    /**
     * Returns the largest entry, so [3, 7, 5] gives 7; an empty array throws, since positions[0]
     * is read before the loop.
     */
    fun findMaxPosition(positions: IntArray): Int {
        var max = positions[0]
        positions.forEach {
            if (it > max) max = it
        }
        return max
    }

    open fun onLoadMore() {

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (loadMoreThreshold == -1) return
        (recyclerView.layoutManager)?.let {
            if (it is LinearLayoutManager) {
                // With itemCount 20 and threshold 3, onLoadMore runs on every scroll event where
                // the last visible position is 17 or more.
                if (it.findLastVisibleItemPosition() >= it.itemCount - loadMoreThreshold) {
                    onLoadMore()
                }
            }
            // Staggered layouts report one last position per span, so the furthest one decides.
            if (it is StaggeredGridLayoutManager) {
                val positions =
                    it.findLastVisibleItemPositions(
                        IntArray(it.spanCount)
                    )
                if (findMaxPosition(positions) >= it.itemCount - loadMoreThreshold) {
                    onLoadMore()
                }
            }
            if (it is GridLayoutManager) {
                if (it.findLastVisibleItemPosition() >= it.itemCount - loadMoreThreshold) {
                    onLoadMore()
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val context = recyclerView.context
        // Pause image requests while the user drags the list
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> Glide.with(context).resumeRequests()
            RecyclerView.SCROLL_STATE_DRAGGING -> Glide.with(context).pauseRequests()
            RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(context).resumeRequests()
        }
    }

}
