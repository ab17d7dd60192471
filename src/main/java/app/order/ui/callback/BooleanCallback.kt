/*
 * Callback interface that passes a single boolean value through onToggled.
 */
package app.order.ui.callback

interface BooleanCallback {
    fun onToggled(value: Boolean)
}
