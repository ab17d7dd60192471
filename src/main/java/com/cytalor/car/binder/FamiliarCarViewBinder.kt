/*
 * Binds one FamiliarCar to the car_item_familiar_car layout on every convert call. It fills the
 * avatar, the name, a car line from buildDisplayName, the optional position and time, the status
 * tag and a tag driven by will_stale_dated. Every clickable view is then wired to the
 * FamiliarCarActionHandler with the car and the position read at bind time. Views are found by id
 * on each bind, and each listener set here replaces the one left from the row's previous item.
 */
package com.cytalor.car.binder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.car.R
import app.car.adapter.FamiliarCarActionHandler
import app.car.adapter.setStatusTag
import app.imageengine.glide.loadNetworkImage
import app.ui.buildDisplayName
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.FamiliarCar
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 熟车列表的一行: driver, car, position and status tag. The row opens the details; the buttons
 * call (onDetails), delete (onLocate), invite to sign (onSigning), locate, and complete or
 * certify the car, as FamiliarCarListFragment's handler names them.
 */
class FamiliarCarViewBinder(private val listener: FamiliarCarActionHandler) : BaseItemViewBinder<FamiliarCar>() {

    override fun getLayoutRes(): Int = R.layout.car_item_familiar_car

    override fun convert(holder: BaseViewHolder, dataModel: FamiliarCar) {
        // Read once here, so the handlers get the position the row had when it was bound.
        val position = holder.adapterPosition
        holder.itemView.apply {
            // A missing or failed image falls back to the default head portrait.
            findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(
                dataModel.head_img,
                R.drawable.common_icon_default_head_portrait,
                R.drawable.common_icon_default_head_portrait,
                width = 75,
                height = 75
            )
            findViewById<TextView>(R.id.tvUserName).text = dataModel.name
            findViewById<TextView>(R.id.tvCarInfo).text =
                buildDisplayName(dataModel.lincense_c, dataModel.car_type, dataModel.weight)
            findViewById<TextView>(R.id.tvNewLocation).apply {
                // Null and empty both hide the position line, so a row without a position takes no
                // space.
                visibility = if (TextUtils.isEmpty(dataModel.now_location)) View.GONE else View.VISIBLE
                text = dataModel.now_location
                setOnClickListener { listener.openRealTimeLocation(it, dataModel, position) }
            }
            findViewById<TextView>(R.id.tvNewTime).apply {
                // The time line hides in the same way when now_time is null or empty.
                visibility = if (TextUtils.isEmpty(dataModel.now_time)) View.GONE else View.VISIBLE
                text = dataModel.now_time
            }
            // 审核中 / 已完成 / 未通过 and the invitation entry, as on the details screen.
            setStatusTag(findViewById(R.id.tvStatus), findViewById(R.id.llInvitationToSign), dataModel.status, dataModel.empower)
            // Only will_stale_dated 1 shows the tag. Any other value, 0 included, hides it, so a
            // recycled row does not keep it.
            findViewById<TextView>(R.id.tvTag).visibility = if (dataModel.will_stale_dated == 1) View.VISIBLE else View.GONE

            setOnClickListener { listener.openCarDetails(it, dataModel, position) }
            findViewById<View>(R.id.tvCall).setOnClickListener { listener.onDetails(it, dataModel, position) }
            findViewById<View>(R.id.tvDelete).setOnClickListener { listener.onLocate(it, dataModel, position) }
            findViewById<View>(R.id.llInvitationToSign).setOnClickListener { listener.onSigning(it, dataModel, position) }
            findViewById<View>(R.id.tvLocationBtn).setOnClickListener { listener.openLocationPicker(it, dataModel, position) }
            findViewById<View>(R.id.tvEdit).setOnClickListener { listener.openCertificationOrPerfect(it, dataModel, position) }
        }
    }
}
