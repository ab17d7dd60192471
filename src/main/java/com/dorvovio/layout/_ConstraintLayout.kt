package com.dorvovio.layout

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *布局:ConstraintLayout
 */
open class _ConstraintLayout(ctx: Context):ConstraintLayout(ctx) {
}
