/*
 * Adds load-more detection on top of pull-to-refresh for a list whose layout manager the screen
 * assigns. dispatchTouchEvent records where a touch went down and, on each move, asks
 * shouldLoadMore whether the finger has moved up by at least the touch slop while the last visible
 * item is within prefetchDistance of the end. If so, startLoading sets loading and fires the start
 * callbacks. The loading flag blocks further starts until finishLoading clears it, which the
 * caller does when the data arrives and which a pull-down refresh also triggers.
 */
package com.cytalor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.banner.callback.ConfirmCancelListener
import app.ui.banner.callback.OnCancelListener
import app.ui.banner.callback.OnConfirmListener

class SmartSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /** The list's layout manager, set by the screen; load-more is checked against it. */
    var layoutManager: RecyclerView.LayoutManager? = null
    private var refreshListener: OnConfirmListener? = null
    private var loadListener: ConfirmCancelListener? = null
    private var loadStartListener: OnCancelListener? = null
    private var touchDownY = 0f
    private var touchSlop = 0
    private var touchMoveY = 0f
    private var loading = false
    private var loadPaused = false
    /*
     * Desc: 滑动到倒数第 prefetchDistance 个 item 时, 上拉加载更多
     *
     */
    var prefetchDistance = 5


    private fun getResColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(context, color)
    }

    init {
        setColorSchemeColors(
            getResColor(android.R.color.holo_red_light),
            getResColor(android.R.color.holo_orange_dark),
            getResColor(android.R.color.holo_green_light)
        )

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop

        // A pull-down refresh goes through finishLoading, so it resets the loading flags and fires
        // the confirm callbacks of refreshListener and loadListener together.
        setOnRefreshListener { finishLoading() }
    }

    /**
     * Y grows downward, so a finger moving up makes down minus move positive: with the touch down
     * at 800, a move to 780 and a slop of 16, the difference is 20, which counts as a swipe up.
     */
    fun hasSwipedUp() = touchDownY - touchMoveY >= touchSlop

    fun finishLoading() {
        loading = false
        loadPaused = false
        refreshListener?.onConfirm()
        loadListener?.onConfirm()
    }

    /**
     * The loading flag set here keeps later move events from starting another load; both start
     * signals are sent through onCancel.
     */
    fun startLoading() {
        loading = true
        loading = true
        loadStartListener?.onCancel()
        loadListener?.onCancel()
    }

    /**
     * Positions are recorded before the event goes on to super, so the refresh gesture and child
     * views still receive every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> touchDownY = ev.y
            MotionEvent.ACTION_MOVE-> {
                touchMoveY = ev.y
                if (shouldLoadMore()) {
                    startLoading()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setOnRefreshingListener(listener: OnConfirmListener) {
        refreshListener = listener
    }

    fun setOnLoadListener(listener: ConfirmCancelListener) {
        loadListener = listener
    }

    fun setOnLoadStartListener(listener: OnCancelListener) {
        loadStartListener = listener
    }

    /**
     * Requires an assigned, non-empty list, no refresh or load in progress and an upward swipe;
     * then, with 50 items and prefetchDistance 5, a last visible position of 45 or more starts a
     * load.
     */
    private fun shouldLoadMore(): Boolean {
        if (layoutManager == null) {
            return false
        }
        if (loadPaused) return false
        if (isRefreshing || loading) return false
        if (layoutManager!!.itemCount == 0) {
            return false
        }
        if (!hasSwipedUp()) return false
        when (layoutManager) {
            is LinearLayoutManager -> {
                val linear = this.layoutManager as LinearLayoutManager
                if (linear.findLastVisibleItemPosition() >= linear.itemCount - prefetchDistance) {
                    return true
                }
            }
            is StaggeredGridLayoutManager -> {
                val staggered = this.layoutManager as StaggeredGridLayoutManager
                // One last visible position is filled in per span, and the largest one decides,
                // since the spans of a staggered grid end at different items.
                val lastPos = IntArray(staggered.spanCount)
                staggered.findLastVisibleItemPositions(lastPos)
                if (findMax(lastPos) >= staggered.itemCount - prefetchDistance) {
                    return true
                }
            }
            is GridLayoutManager -> {
                val grid = this.layoutManager as GridLayoutManager
                if (grid.findLastVisibleItemPosition() >= grid.itemCount - prefetchDistance) {
                    return true
                }
            }
        }
        return false
    }

    private fun findMax(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }
}
