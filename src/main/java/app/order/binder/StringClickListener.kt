package app.order.binder

import android.view.View

/**
 * Both callbacks get a nullable view and string, so implementations must check them.
 */
interface StringClickListener {
    fun onPrimaryClick(view: View?, dataModel: String?, position: Int)
    fun onSecondaryClick(view: View?, dataModel: String?, position: Int)
}
