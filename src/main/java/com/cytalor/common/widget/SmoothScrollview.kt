/*
 * Takes vertical drags away from child views once the finger has moved past the touch slop, so the
 * scroll view scrolls instead of its children.
 */
package com.cytalor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * Desc: 纵向移动超过 touchSlop 时拦截触摸事件
 */
class SmoothScrollview : NestedScrollView {

    private val touchSlop: Int
    private var lastTouchY = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * Raw screen Y is compared with the down position: with the touch down at 500, a move to 520
     * and a slop of 16, the distance is 20, so the gesture is intercepted; smaller movement is
     * left to super.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                ev.rawX
                lastTouchY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.rawY.toInt() - lastTouchY) > touchSlop) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
