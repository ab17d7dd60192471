/*
 * Tap callback used by LicensePlateBinder; as a plain interface, Kotlin callers implement it with
 * an object expression.
 */
package app.ui.binder

import android.view.View

interface StringClickListener {
    fun onClick(view: View,text:String,position: Int)
}
