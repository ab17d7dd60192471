package com.cytalor.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Only a namespace for the nested Holder type.
 */
class ViewDelegate {
    // Hands the base class no item view.
    @Suppress("UNCHECKED_CAST")
    class Holder<V : View> protected constructor() : RecyclerView.ViewHolder(null as V)
}
