package app.ui.util

import android.app.Activity

/**
 * Reads the intent extra [key] on first use; a missing extra gives [default].
 * `val id: String by extraOf("id", "")`
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Activity.extraOf(key: String, default: T? = null): Lazy<T> =
    lazy { (intent?.extras?.get(key) ?: default) as T }
