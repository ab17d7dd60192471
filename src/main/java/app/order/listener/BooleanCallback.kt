/*
 * Callback that delivers a single Boolean outcome to its caller.
 */
package app.order.listener

/**
 * 回调接口
 */
interface BooleanCallback {
    fun onResult(result: Boolean)
}
