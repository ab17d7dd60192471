/*
 * Abstract type CallLogBinder accepts; subclasses must implement both call-log callbacks.
 */
package app.ui.binder

abstract class CallLogListenerBase : CallLogClickListener {
}
