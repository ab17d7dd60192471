/*
 * A one-method callback; as a fun interface it lets Kotlin callers pass a lambda.
 */
package app.base.core.dialog.listener

/** Told when a dialog's flow ends (e.g. a forced update the user declined). */
fun interface FinishCallback {
    fun onFinish()
}
