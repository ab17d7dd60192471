/*
 * Binds one feedback entry: the author's avatar, name, time and question, a reply card shown only
 * when a reply exists, and up to three attached pictures. Each picture slot that has an image is
 * made visible and loaded. Its click reports the feedback and the slot index (0, 1 or 2) to the
 * listener for preview. Slots past the end of the list are made invisible. Views are looked up on
 * every bind, so each field is rewritten when a recycled row gets new data.
 */
package me.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.imageengine.glide.loadBitmap
import app.imageengine.glide.loadBitmapWithSize
import app.resource.drawable4.DrawableIds
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.Feedback

class FeedbackBinder(private val listener: FeedbackPictureListener) : BaseItemViewBinder<Feedback>() {

    override val layoutId: Int = LayoutRes2.me_item_feedback

    override fun convert(holder: BaseViewHolder, dataModel: Feedback) {
        val itemView = holder.itemView
        // The avatar is decoded at a 50x50 cache size, with the default head portrait shown both
        // while loading and on failure.
        loadBitmapWithSize(
            itemView.findViewById<RoundedImageView>(ViewIds.ivHeadPortrait),
            dataModel.photo,
            cacheWidth = 50,
            cacheHeight = 50,
            placeHolder = DrawableIds.common_icon_default_head_portrait,
            errorPlaceHolder = DrawableIds.common_icon_default_head_portrait
        )
        itemView.findViewById<TextView>(ViewIds.tvName).text = dataModel.name
        itemView.findViewById<TextView>(ViewIds.tvDate).text = dataModel.time
        itemView.findViewById<TextView>(ViewIds.tvContent).text = dataModel.question
        // TextUtils.isEmpty treats null and an empty reply alike, so either one hides the whole
        // reply card.
        itemView.findViewById<CardView>(ViewIds.cardView).visibility = if (TextUtils.isEmpty(dataModel.reply)) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.tvReply).text = dataModel.reply

        val imageList = dataModel.img
        // With no pictures the whole strip is removed from layout (GONE), so the row collapses.
        if (imageList == null || imageList.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.linearLayout).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.linearLayout).visibility = View.VISIBLE
            if (imageList.isNotEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.iv).visibility = View.VISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv), imageList[0])
                itemView.findViewById<ImageView>(ViewIds.iv).setOnClickListener {
                    listener.onExternalPicturePreview(it, dataModel, 0)
                }
            } else {
                itemView.findViewById<ImageView>(ViewIds.iv).visibility = View.INVISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv), "")
            }
            // Example: two images make iv and iv1 visible with indices 0 and 1, and make iv2
            // invisible. Images beyond the third are never shown.
            if (imageList.size >= 2) {
                itemView.findViewById<ImageView>(ViewIds.iv1).visibility = View.VISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv1), imageList[1])
                itemView.findViewById<ImageView>(ViewIds.iv1).setOnClickListener {
                    listener.onExternalPicturePreview(it, dataModel, 1)
                }
            } else {
                // INVISIBLE keeps the slot's space, so the shown pictures stay at fixed places in
                // the strip.
                itemView.findViewById<ImageView>(ViewIds.iv1).visibility = View.INVISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv1), "")
            }
            if (imageList.size >= 3) {
                itemView.findViewById<ImageView>(ViewIds.iv2).visibility = View.VISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv2), imageList[2])
                itemView.findViewById<ImageView>(ViewIds.iv2).setOnClickListener {
                    listener.onExternalPicturePreview(it, dataModel, 2)
                }
            } else {
                itemView.findViewById<ImageView>(ViewIds.iv2).visibility = View.INVISIBLE
                loadBitmap(itemView.findViewById<ImageView>(ViewIds.iv2), "")
            }
        }
    }
}
