/*
 * Callback for a tapped item that receives the view, its string data and its adapter position.
 */
package app.cargo.adapter

import android.view.View

interface OnItemClickListener {

    fun onItemClick(view: View, data: String, position: Int)
}
