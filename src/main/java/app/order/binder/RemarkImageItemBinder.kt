/*
 * Binds one remark image URL into a row and loads it into the rounded image. Taps on the image go
 * to viewBigPhoto and taps on the delete icon go to removeImg on StringItemClickHandler, each with
 * the adapter position. showDelete is fixed when the binder is built and shows or hides the delete
 * icon for every row.
 */
package app.order.binder

import android.view.View
import android.widget.ImageView
import app.imageengine.glide.loadNetworkImage
import app.order.R
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder

class RemarkImageItemBinder(
    private val showDelete: Boolean,
    private val listener: StringItemClickHandler
) : BaseItemViewBinder<String>() {
    override val layoutId: Int = R.layout.order_item_shipments_remark_image

    override fun onBind(holder: BaseViewHolder, dataModel: String) {
        holder.itemView.findViewById<RoundedImageView>(R.id.imageView)
            .loadNetworkImage(dataModel)
        holder.itemView.findViewById<RoundedImageView>(R.id.imageView).setOnClickListener {
            listener.viewBigPhoto(it, dataModel, holder.adapterPosition)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            listener.removeImg(it, dataModel, holder.adapterPosition)
        }
        // The click listener is attached either way, but a GONE view receives no taps, so removal
        // is only reachable when showDelete is true.
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).visibility =
            if (showDelete) View.VISIBLE else View.GONE

    }
}
