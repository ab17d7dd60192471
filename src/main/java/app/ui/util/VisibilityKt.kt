/*
 * Reads a View's visibility as a Boolean. INVISIBLE reads as false, and setting false always gives
 * GONE.
 */
package app.ui.util

import android.view.View

/** Shown (VISIBLE) or gone (GONE), as callers read and set it. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
