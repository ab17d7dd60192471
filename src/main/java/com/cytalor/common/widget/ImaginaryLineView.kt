/*
 * Custom view that draws a dashed line starting at its top-left corner. The size is cached in
 * onSizeChanged, and onDraw uses it to choose the direction. updateLine swaps the colour, stroke
 * width and dash pattern and then redraws.
 */
package com.cytalor.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.cytalor.zyb.R.color as ColorRes
import app.ui.util.getColor

/**
 * Dashed line, drawn horizontally when the view is wider than high, else vertically.
 */
class ImaginaryLineView @JvmOverloads constructor(
        private val context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attr, defStyleAttr) {

    /**
     * Resolved once at construction and reused as the fallback colour in updateLine.
     */
    @ColorInt
    private val LINE_COLOR: Int = getColor(ColorRes.common_color_666666)
    private var path: Path? = null
    private var pathEffect: PathEffect? = null

    private var paint: Paint? = null

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.STROKE
        paint!!.color = LINE_COLOR
        // A 1dp stroke is converted to whole pixels.
        paint!!.strokeWidth = dpToPx(context, 1f).toFloat()
        path = Path()
        pathEffect = DashPathEffect(floatArrayOf(26f, 12f), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path!!.reset()
        path!!.moveTo(0f, 0f)
        // When width equals height, the line is drawn vertically along the left edge.
        if (mWidth > mHeight) {
            path!!.lineTo(mWidth.toFloat(), 0f)
        } else {
            path!!.lineTo(0f, mHeight.toFloat())
        }
        // The effect is applied on each draw so that a pattern replaced by updateLine takes hold.
        paint!!.pathEffect = pathEffect
        canvas.drawPath(path!!, paint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        mWidth = w
        mHeight = h
    }

    fun updateLine(color: Int, strokeWidth: Float, array: FloatArray?) {
        // Zero values mean "use the default", so colour 0 cannot be chosen. A null array gives 4/2
        // dashes, not the initial 26/12.
        val finalColor = if (color == 0) LINE_COLOR else color
        val finalStrokeWidth = if (strokeWidth == 0f) 1f else strokeWidth
        val finalArray = array ?: floatArrayOf(4f, 2f)

        pathEffect = DashPathEffect(finalArray, 0f)
        paint!!.strokeWidth = dpToPx(context, finalStrokeWidth).toFloat()
        paint!!.color = finalColor

        invalidate()
    }

    /**
     * Rounds to the nearest pixel. For example, 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, which
     * becomes 3px.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val metrics = context.resources.displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

}
