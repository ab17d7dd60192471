/*
 * Callback that reports the position the user picked, as an Int.
 */
package app.ui.popup.listener

interface SelectionListener {
    fun onSelected(position: Int)
}
