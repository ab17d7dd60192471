/*
 * setViewPager2 attaches the indicator, which listens to page changes to recolour the dots and to
 * adapter changes to rebuild them. refreshDots creates one oval per page and colours the current
 * one; selectDot only recolours the existing children.
 */
package com.cytalor.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of a [ViewPager2]; the current page's dot is white, the others grey. */
class VP2DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var pager: ViewPager2? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        pager = viewPager2
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = selectDot(position)
        })
        // Only an adapter already set on the pager is observed. An adapter set afterwards needs
        // refreshDots called by hand.
        viewPager2.adapter?.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refreshDots()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshDots()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshDots()
        })
        refreshDots()
    }

    /** Rebuilds the dots after pages were added or removed. */
    fun refreshDots() {
        val count = pager?.adapter?.itemCount ?: 0
        removeAllViews()
        // 6dp in pixels, for example 12px at density 2. The half-size side margins put 6dp between
        // neighbouring dots.
        val size = (6 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            })
        }
        selectDot(pager?.currentItem ?: 0)
    }

    private fun selectDot(position: Int) {
        // The cast holds because refreshDots gives every child a GradientDrawable background. A
        // position with no dot leaves all dots grey.
        for (i in 0 until childCount) {
            (getChildAt(i).background as GradientDrawable).setColor(if (i == position) Color.WHITE else Color.GRAY)
        }
    }
}
