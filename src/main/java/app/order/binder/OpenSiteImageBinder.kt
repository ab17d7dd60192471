/*
 * Binds a plain image URL string to a thumbnail row. The image is loaded over the network at 68 by
 * 68, and a tap passes the URL and its position to a StringItemClickListener.
 */
package app.order.binder

import app.picker.filter.StringItemClickListener
import android.widget.ImageView
import app.imageengine.glide.loadNetworkImage
import app.order.R
import com.cytalor.common.adapter.BaseItemViewBinder

class OpenSiteImageBinder(private val listener: StringItemClickListener) : BaseItemViewBinder<String>() {

    override val layoutId: Int get() {
        return R.layout.order_item_order_details_open_site_remark_image
    }

    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: String) {
        holder.itemView.findViewById<ImageView>(R.id.imageView).loadNetworkImage(
                dataModel,
                width = 68,
                height = 68
        )
        // The position is read at tap time, so it reflects any moves in the list since binding.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
