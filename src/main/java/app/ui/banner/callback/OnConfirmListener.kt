/*
 * A single-method callback for a confirm action, combined into ConfirmCancelListener.
 */
package app.ui.banner.callback

/**
 *   确定按钮
 */
interface OnConfirmListener {

    fun onConfirm()
}
