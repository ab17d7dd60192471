/*
 * Reads true only for INVISIBLE, so a GONE view reads false; setting false makes even a GONE view
 * VISIBLE.
 */
package app.ui.util

import android.view.View

/** Hidden but keeping its space (INVISIBLE) or shown (VISIBLE), as callers read and set it. */
var View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }
