package app.select.input

/**
 * Single-method callback that receives the resulting text on success.
 */
interface SuccessCallback {
    fun onSuccess(text: String)
}
