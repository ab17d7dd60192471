/*
 * ViewPager whose pages change only through code and never through swipes.
 */
package com.cytalor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that ignores touch and switches pages without animation.
 */
class NoTouchViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Calls with one argument never animate. The two-argument overload is not overridden and can
     * still animate.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    /**
     * Returning false from both touch methods means the pager never handles swipes.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

}
