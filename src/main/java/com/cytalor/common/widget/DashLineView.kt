/*
 * Draws a grey 1px dashed horizontal line across the vertical middle of the view, rebuilding a
 * reused Path on every draw.
 */
package com.cytalor.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DashLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#d1d1d1")
        style = Paint.Style.STROKE
        strokeWidth = 1f
        // The dashes are 20px long with 10px gaps.
        pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
    }

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val yAxis = height / 2
        // The path is reused across draws, so it must be reset or the segments would pile up.
        path.reset()
        path.moveTo(0f, yAxis.toFloat())
        path.lineTo(width.toFloat(), yAxis.toFloat())
        canvas.drawPath(path, paint)
    }
}
