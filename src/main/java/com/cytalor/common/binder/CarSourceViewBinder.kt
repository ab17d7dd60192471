/*
 * Builds each row's views in code rather than inflating a layout, and binds CarSource data into
 * them. onCreateViewHolder nests three parts in a horizontal root: the avatar, a weighted text
 * column and an action column. It keeps every view it will fill in the CarSourceViewHolder.
 * onBindViewHolder fills the texts and avatar, shows or hides the add action by maturing, and
 * wires four clicks to the CarSourceNavigator, each reading the holder's position when clicked.
 */
package com.cytalor.common.binder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.imageengine.glide.loadNetworkImage
import app.ui.binder.CarSourceNavigator
import app.ui.util.clickWithTrigger
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.cytalor.common.bean.CarSource
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.drawable as DrawableResources
import com.drakeet.multitype.ItemViewBinder
import com.makeramen.roundedimageview.RoundedImageView

/**
 * A car-source row built in code: avatar, driver name and plate, car type and load, where the car
 * is and when it was last seen. The row opens the details, the address the real-time location,
 * "加熟车" is the listener's primary action (shown until the car is a familiar car) and the call
 * icon its secondary action.
 */
class CarSourceViewBinder(private val listener: CarSourceNavigator) :
    ItemViewBinder<CarSource, CarSourceViewBinder.CarSourceViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CarSourceViewHolder {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(getColor(android.R.color.white))
            // There is no right padding, so the action column's own padding sets the gap at the
            // edge. The 8dp top margin separates rows.
            setPadding(15.dpToPx, 12.dpToPx, 0, 12.dpToPx)
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).apply { topMargin = 8.dpToPx }
        }
        val avatar = RoundedImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            cornerRadius = 4f.dpToPx
            layoutParams = LinearLayout.LayoutParams(45.dpToPx, 45.dpToPx)
        }
        root.addView(avatar)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(8.dpToPx, 0, 8.dpToPx, 0)
            // Width 0 with weight 1 gives the text column all the width left between avatar and
            // actions, so long texts wrap instead of pushing the actions off the row.
            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
        }
        root.addView(texts)
        // Each call creates a TextView and appends it to the text column, so call order sets the
        // top-to-bottom order. Size is in sp, the TextView default.
        fun text(size: Float, color: Int, bold: Boolean = false) = TextView(context).apply {
            textSize = size
            setTextColor(getColor(color))
            if (bold) typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            texts.addView(this, LinearLayout.LayoutParams(wrapContent, wrapContent).apply { bottomMargin = 4.dpToPx })
        }
        val tvName = text(16f, android.R.color.black, true)
        val tvCar = text(14f, ColorRes.common_color_ff9624)
        val tvAddress = text(13f, ColorRes.common_color_666666)
        val tvTime = text(12f, ColorRes.common_color_999999)
        val actions = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        }
        root.addView(actions)
        // A fixed 56 by 44dp touch area, with padding keeping the icon inside it.
        val ivCall = ImageView(context).apply {
            setImageResource(DrawableResources.common_icon_call_phone)
            setPadding(12.dpToPx, 6.dpToPx, 12.dpToPx, 6.dpToPx)
            layoutParams = LinearLayout.LayoutParams(56.dpToPx, 44.dpToPx)
        }
        actions.addView(ivCall)
        val tvAddFamiliar = TextView(context).apply {
            text = "加熟车"
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(getColor(ColorRes.common_color_ff9624))
            setPadding(8.dpToPx, 4.dpToPx, 8.dpToPx, 4.dpToPx)
        }
        actions.addView(tvAddFamiliar)
        // The holder keeps every view that bind fills, so binding does no view lookups.
        return CarSourceViewHolder(root, avatar, tvName, tvCar, tvAddress, tvTime, ivCall, tvAddFamiliar)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CarSourceViewHolder, dataModel: CarSource) {
        holder.ivHead.loadNetworkImage(
            dataModel.head_img,
            placeholder = DrawableResources.common_icon_default_head_portrait,
            error = DrawableResources.common_icon_default_head_portrait,
            width = 45,
            height = 45
        )
        // Two spaces separate name and plate. A null part becomes empty, so a row with only a
        // plate still shows the leading spaces.
        holder.tvName.text = "${dataModel.name.orEmpty()}  ${dataModel.car_num.orEmpty()}"
        // Joins car type and weight with four spaces, adding 吨 to the weight: type X and weight 30
        // give "X    30吨". A null or empty weight drops that part, and if both are missing the
        // line is empty.
        holder.tvCar.text = listOfNotNull(dataModel.car_type, dataModel.weight?.takeIf { it.isNotEmpty() }?.let { "${it}吨" }).joinToString("    ")
        holder.tvAddress.text = dataModel.address
        holder.tvTime.text = dataModel.now_time
        // maturing 1: already a familiar car.
        holder.tvAddFamiliar.visibility = if (dataModel.maturing == 1) View.GONE else View.VISIBLE

        // Positions are read at click time, so they follow rows that moved without rebinding.
        // RecyclerView reports NO_POSITION for a row whose removal is pending.
        holder.ivCall.clickWithTrigger { listener.onSecondaryClick(it, dataModel, holder.adapterPosition) }
        holder.tvAddFamiliar.clickWithTrigger { listener.onPrimaryClick(it, dataModel, holder.adapterPosition) }
        holder.tvAddress.setOnClickListener { listener.navigateToRealTimeLocation(it, dataModel, holder.adapterPosition) }
        holder.itemView.setOnClickListener { listener.navigateToDetails(it, dataModel, holder.adapterPosition) }
    }

    class CarSourceViewHolder(
        itemView: View,
        val ivHead: RoundedImageView,
        val tvName: TextView,
        val tvCar: TextView,
        val tvAddress: TextView,
        val tvTime: TextView,
        val ivCall: ImageView,
        val tvAddFamiliar: TextView
    ) : RecyclerView.ViewHolder(itemView)
}
