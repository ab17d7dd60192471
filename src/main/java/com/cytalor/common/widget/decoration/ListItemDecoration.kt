/*
 * Adds a vertical gap of spacingDp, converted to pixels, above each list item. includeTop decides
 * whether the first item gets it too.
 */
package com.cytalor.common.widget.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dpToPx

class ListItemDecoration(context: Context?, spacingDp: Int, var includeTop: Boolean) : RecyclerView.ItemDecoration() {

    var spacing = dpToPx(spacingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //由于每行都只有 1 个，所以第一个 item的 left、right 为0
        if (parent.getChildAdapterPosition(view) == 0) {
            // Position 0 gets the top gap only when includeTop is true. Left and right stay 0 for
            // every item.
            outRect.set(0, if (includeTop) spacing else 0, 0, 0)
        } else {
            outRect.set(0, spacing, 0, 0)
        }
    }
}
