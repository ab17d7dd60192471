package app.order.binder

import android.view.View

/**
 * Both callbacks get the tapped view, its string and its position.
 */
interface StringClickListener {
    fun onPrimaryClick(view: View, dataModel: String, position: Int)
    fun onSecondaryClick(view: View, dataModel: String, position: Int)
}
