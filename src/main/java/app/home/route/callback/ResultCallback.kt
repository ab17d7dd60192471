/*
 * Callback reporting an outcome as a message string and integer code.
 */
package app.home.route.callback

interface ResultCallback {
    fun onResult(msg: String, code: Int)
}
