/*
 * Binds one card-style item by loading its two big icons, A then B, from their URLs into the row's
 * two image views. No click handling is attached here.
 */
package me.adapter

import android.widget.ImageView
import app.imageengine.glide.loadNetworkImage
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.BusinessCardStyle

class BusinessCardStyleBinder : BaseItemViewBinder<BusinessCardStyle>() {

    override val layoutId: Int = LayoutRes2.me_item_business_card_style

    override fun convert(holder: BaseViewHolder, dataModel: BusinessCardStyle) {
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(ViewIds.imageView).loadNetworkImage(url = dataModel.iconBigA)
        itemView.findViewById<ImageView>(ViewIds.imageView1).loadNetworkImage(url = dataModel.iconBigB)
    }
}
