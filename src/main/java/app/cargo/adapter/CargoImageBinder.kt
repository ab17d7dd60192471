/*
 * Binds one image URL string into a list item by loading it into a 68 by 68 rounded image, and
 * sends each tap on the item to the supplied listener.
 */
package app.cargo.adapter

import app.module.cargo.R
import app.imageengine.glide.loadNetworkImage
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder

class CargoImageBinder(private val listener: OnItemClickListener): BaseItemViewBinder<String>() {

    override val layoutId = R.layout.cargo_item_cargo_image

    override fun bind(holder: BaseViewHolder, dataModel: String) {

        holder.itemView.findViewById<RoundedImageView>(R.id.imageView).loadNetworkImage(dataModel, width = 68, height = 68)

        // The position is read when the tap happens rather than at bind time, so it follows any
        // moves since binding.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
