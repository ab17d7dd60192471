/*
 * Only creates the platform Toast with the given text and duration; showing it is the caller's
 * step.
 */
package app.toast

import android.content.Context
import android.widget.Toast

/** Makes the app's toasts (app/ui/Toast.kt sets their gravity and shows them). */
object ToastUtils {
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context, text, duration)
}
