/*
 * Spaces items in a horizontal list. Every item gets top, right and bottom spacing from dimen
 * converted by dimenPx. Only the first item also gets left spacing, so gaps between neighbours are
 * not doubled.
 */
package com.cytalor.common.widget.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dimenPx

class ListItemHorizontalDecoration(context: Context, dimen: Int) : RecyclerView.ItemDecoration() {

    val spacing = dimen.dimenPx()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //第一个 item 四周都留间距，其余 item 左边距为0
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(spacing, spacing, spacing, spacing)
        } else {
            outRect.set(0, spacing, spacing, spacing)
        }
    }

}
