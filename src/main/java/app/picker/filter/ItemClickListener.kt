/*
 * Row-click callback whose item is a String, with view and position.
 */
package app.picker.filter

import android.view.View

interface ItemClickListener {
    fun onItemClick(view: View, item: String, position: Int)
}
