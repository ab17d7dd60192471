package com.cytalor.common.adapter

import O00000oo.O0000oo0.O00000oO.O0000Oo.O00000o_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemViewBinder<T> : O00000o_2<T, BaseItemViewBinder.BaseViewHolder>() {

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun O000000o(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the view itself; parent still
         * supplies layout params.
         */
        val itemView = inflater.inflate(getDimAmount(), parent, false)
        return BaseViewHolder(itemView)
    }

    /**
     * Layout resource inflated for every item of this binder.
     */
    @LayoutRes
    abstract fun getDimAmount() : Int

}
