package app.ui.banner.callback

/**
 *   确认 取消 按钮
 */
interface ConfirmCancelListener : OnConfirmListener , OnCancelListener
