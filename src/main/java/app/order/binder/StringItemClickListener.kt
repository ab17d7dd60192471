/*
 * Callback for a tapped string row, with its view and adapter position.
 */
package app.order.binder

import android.view.View

interface StringItemClickListener {
    fun onItemClick(view: View, item: String, position: Int)
}
