/*
 * Custom view that paints light grey, anti-aliased dots. The two-argument constructor builds the
 * paint, and onDraw sizes and spaces the dots from the view's shorter side.
 */
package com.cytalor.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws a row of dots along the longer side of the view.
 */
class CircleLineView : View {

    constructor(context: Context) : this(context, null)

    var linePaint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint?.color = Color.parseColor("#E5E5E5")
        linePaint?.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        if (height > width) {
            val radius = width / 2
            // Dots are spaced three radii apart, starting one step in. For a view 10 wide and 100
            // high, the radius is 5 and the count is 100/15 = 6, so five dots are drawn at y = 15,
            // 30 … 75. A zero radius draws nothing and avoids dividing by zero.
            val couont = if (radius > 0) (height / (radius * 3)) else 0
            for (i in 1 until couont) {
                canvas.drawCircle(radius.toFloat(), (radius * 3 * i).toFloat(), radius.toFloat(), linePaint!!)
            }
        } else {
            val radius = height / 2
            val couont = if (radius > 0) (width / (radius * 3)) else 0
            for (i in 1 until couont) {
                canvas.drawCircle((radius * 3 * i).toFloat(), radius.toFloat(), radius.toFloat(), linePaint!!)
            }
        }
    }
}
