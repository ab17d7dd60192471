/*
 * Shows one image URL as a rounded tile loaded from the network, with a delete icon shown only
 * when showDelete is set. A tap on the image calls the listener's primary callback, and a tap on
 * the icon calls the secondary one.
 */
package app.order.binder

import android.view.View
import android.widget.ImageView
import app.order.R
import app.imageengine.glide.loadNetworkImage
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder

/**
 * 订单图片，可选显示删除按钮
 */
class FinalityOrderImageBinder(
    private val showDelete: Boolean,
    private val listener: StringClickListener
) : BaseItemViewBinder<String>() {

    override fun getLayoutRes(): Int = R.layout.order_item_finality_order_image


    override fun convert(holder: BaseItemViewBinder.BaseViewHolder, dataModel: String) {

        holder.itemView.run {
            val iv: RoundedImageView = findViewById(R.id.imageView)
            iv.loadNetworkImage(dataModel)
            findViewById<RoundedImageView>(R.id.imageView).setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // any moves made after binding.
                listener.onPrimaryClick(it, dataModel, holder.adapterPosition)
            }

            val ivDelete: ImageView = findViewById(R.id.ivDelete)
            ivDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                listener.onSecondaryClick(it, dataModel, holder.adapterPosition)
            }
        }
    }

}
