package app.ui.binder

import android.view.View

/**
 * Declared as a fun interface, so Kotlin callers can pass a lambda taking view, text and position.
 */
fun interface CharSequenceClickListener {
    fun onClick(view: View,text:CharSequence,position: Int)
}
