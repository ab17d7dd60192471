/*
 * Binds one feedback image row: it loads the image and forwards taps on the image and on its
 * delete icon to the listener, along with the holder's position.
 */
package me.adapter

import android.widget.ImageView
import app.imageengine.glide.loadInto
import app.feature.me.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.ReleaseFeedbackImage

class FeedbackImageViewBinder(private val listener: ReleaseFeedbackImageListener)
    : BaseItemViewBinder<ReleaseFeedbackImage>() {
    override val layoutId = R.layout.me_item_release_feedback_image

    override fun bind(holder: BaseViewHolder, dataModel: ReleaseFeedbackImage) {
        holder.itemView.run {
            findViewById<ImageView>(R.id.imageView).loadInto(dataModel.img)

            findViewById<ImageView>(R.id.imageView).setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so the
                // position reported follows later list changes.
                listener.onImageClick(it, dataModel, holder.adapterPosition)
            }

            findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                listener.onDeleteClick(it, dataModel, holder.adapterPosition)
            }

        }
    }
}
