package com.dorvovio.layout

import android.content.Context
import android.widget.RadioGroup

/**
 *布局:RadioGroup
 */
open class _RadioGroup(ctx: Context):RadioGroup(ctx) {
}
