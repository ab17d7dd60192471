/*
 * Adapts a Kotlin lambda to PopupWindow.OnDismissListener, invoking it on each dismissal.
 */
package app.ui.popup

import android.widget.PopupWindow

class DismissListenerAdapter(private val callback: () -> Unit) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        callback.invoke()
    }
}
