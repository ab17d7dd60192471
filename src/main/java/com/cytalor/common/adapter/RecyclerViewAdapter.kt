/*
 * Holds one item list and uses a single BaseItemViewBinder to create and bind every row, so all
 * rows share one layout and viewType is ignored.
 */
package com.cytalor.common.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapter<T : Any>(private val viewBinder: BaseItemViewBinder<T>) : RecyclerView.Adapter<BaseItemViewBinder.BaseViewHolder>() {

    var items: ArrayList<T> = ArrayList()
        private set

    fun setItems(newItems: List<T>?) {
        items.clear()
        // A null list clears the adapter, and the whole list is then redrawn rather than diffed.
        items.addAll(newItems ?: emptyList())
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<T>?) {
        if (newItems?.isNotEmpty() == true) {
            // The old size is the first new index: with 5 items, adding 3 inserts positions 5 to
            // 7.
            val position = items.size
            items.addAll(newItems)
            notifyItemRangeInserted(position, newItems.size)
        }
    }

    /**
     * Positions outside the list (past the end, or -1 for a row already gone) are ignored.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewBinder.BaseViewHolder {
        // The binder inflates its one layout using the parent's context.
        return viewBinder.onCreateViewHolder(parent.context, parent)
    }

    override fun onBindViewHolder(holder: BaseItemViewBinder.BaseViewHolder, position: Int) {
        viewBinder.onBindViewHolder(holder, items.get(position))
    }
}
