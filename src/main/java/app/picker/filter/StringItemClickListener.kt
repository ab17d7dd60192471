package app.picker.filter

import android.view.View

/**
 * Used by UnitViewBinder. The position is the adapter position at click time.
 */
interface StringItemClickListener {
    fun onItemClick(view: View, item: String, position: Int)
}
