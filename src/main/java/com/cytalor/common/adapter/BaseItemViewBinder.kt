package com.cytalor.common.adapter

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A MultiType binder over one item layout. Subclasses name the layout by overriding [layoutId]
 * or [getLayoutRes], and bind in whichever of [bind], [convert], [onBind] or
 * [bindViewHolder] they override (each passes on to the next).
 */
abstract class BaseItemViewBinder<T> : ItemViewBinder<T, BaseItemViewBinder.BaseViewHolder>() {

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the view itself; parent still
         * supplies layout params.
         */
        val itemView = inflater.inflate(getLayoutRes(), parent, false)
        return BaseViewHolder(itemView)
    }

    /**
     * Layout resource inflated for every item of this binder.
     */
    @LayoutRes
    open fun getLayoutRes(): Int = layoutId

    @get:LayoutRes
    open val layoutId: Int get() = 0

    override fun onBindViewHolder(holder: BaseViewHolder, item: T) = bind(holder, item)

    open fun bind(holder: BaseViewHolder, dataModel: T) = convert(holder, dataModel)

    open fun convert(holder: BaseViewHolder, dataModel: T) = onBind(holder, dataModel)

    open fun onBind(holder: BaseViewHolder, dataModel: T) = bindViewHolder(holder, dataModel)

    open fun bindViewHolder(holder: BaseViewHolder, dataModel: T) {}
}
