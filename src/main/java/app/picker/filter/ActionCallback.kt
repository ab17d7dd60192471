/*
 * Callback pair for confirming or cancelling an action.
 */
package app.picker.filter

interface ActionCallback {
    fun onConfirm()
    fun onCancel()
}
