/*
 * A single-method callback for a cancel action, combined into ConfirmCancelListener.
 */
package app.ui.banner.callback

/**
 *   取消按钮
 */
interface OnCancelListener {

    fun onCancel()
}
