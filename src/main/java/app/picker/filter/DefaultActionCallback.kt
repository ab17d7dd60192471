/*
 * ActionCallback plus onDismiss, which does nothing unless a subclass overrides it.
 */
package app.picker.filter

abstract class DefaultActionCallback : ActionCallback {
    open fun onDismiss() = Unit
}
