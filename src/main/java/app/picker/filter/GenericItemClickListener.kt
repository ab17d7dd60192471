/*
 * Row-click callback carrying the view, the typed item and its position.
 */
package app.picker.filter

import android.view.View

interface GenericItemClickListener<T> {
    fun onItemClick(view: View, item: T, position: Int)
}
