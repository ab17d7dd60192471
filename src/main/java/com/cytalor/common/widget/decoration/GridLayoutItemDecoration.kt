/*
 * Draws grid lines over a RecyclerView's visible children. onDraw outlines each child with its two
 * vertical edges and a line one pixel above its bottom, and collects each bottom edge as a
 * GridLine. It then passes these to drawDividers, which reuses the canvas stored by onDraw.
 */
package com.cytalor.common.widget.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class GridLayoutItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Set on every onDraw call. drawDividers dereferences it with !!, so calling drawDividers
     * before any onDraw throws.
     */
    var canvas: Canvas? = null

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = Paint()
        canvas = c
        paint.color = Color.parseColor("#d1d1d1")
        val childCount = parent.childCount

        var itemWidth = 0
        var itemHeight = 0
        var hLines: ArrayList<GridLine> = ArrayList()
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val left = view.x
            val top = view.y
            // This is overwritten for each child, so only the last child's size reaches
            // drawDividers, which fits equal-sized cells only.
            itemWidth = view.width
            itemHeight = view.height
            val bottom = top + itemHeight
            val right = left + itemWidth
            c.drawLine(left, top, left, bottom, paint)
            c.drawLine(right, top, right, bottom, paint)

            hLines.add(GridLine(left, bottom, right, bottom, paint))
            val borderWidth = 1f
            // Drawn one pixel above the bottom so the line stays inside the cell.
            c.drawLine(left, bottom - borderWidth, right, bottom - borderWidth, paint)
        }
        drawDividers(hLines, itemWidth, itemHeight)
        super.onDraw(c, parent, state)
    }

    fun drawDividers(
        hLines: ArrayList<GridLine>,
        itemWidth: Int,
        itemHeight: Int
    ) {
        if (hLines.size == 0)
            return
        val start: GridLine = hLines[0]
        val end: GridLine = hLines[hLines.size - 1]
        run {
            var j = hLines.size
            // Walks the lines backwards. With itemHeight 100 and a first-row bottom of 100, the
            // top-row line lands at y 0.
            while (--j >= 0) {
                val line: GridLine = hLines[j]
                // Rows are matched by exact float equality of the bottom y. With a single row this
                // branch always wins, so the top line is skipped.
                if (end.startY == line.startY) { // 底线
                    // 底部绘制分割线
                    canvas!!.drawLine(
                        line.startX, line.startY - 1f,
                        line.stopX, line.stopY - 1f, line.paint!!
                    )
                } else if (line.startY == start.startY) { // 顶线
                    // 顶部绘制分割线
                    canvas!!.drawLine(
                        line.startX, line.startY - itemHeight,
                        line.stopX, line.stopY - itemHeight, line.paint!!
                    )
                }
            }
        }
    }

    class GridLine(
        var startX: Float,
        var startY: Float,
        var stopX: Float,
        var stopY: Float,
        var paint: Paint?
    )
}
