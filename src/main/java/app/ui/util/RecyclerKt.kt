/*
 * Sets up a list in one call. Each call adds another divider when asked, so calling it twice on
 * one list doubles the dividers.
 */
package app.ui.util

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the list its layout manager and adapter; a divider between rows on request.
 */
fun RecyclerView.setupRecycler(
    adapter: RecyclerView.Adapter<*>,
    layoutManager: RecyclerView.LayoutManager,
    hasDividerItemDecoration: Boolean = false,
    hasFixedSize: Boolean = false
) {
    this.layoutManager = layoutManager
    setHasFixedSize(hasFixedSize)
    if (hasDividerItemDecoration) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    this.adapter = adapter
}
