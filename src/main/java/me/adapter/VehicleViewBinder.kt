/*
 * Binds one vehicle row with car info, an audit state label whose text and color come from the
 * status, head and trailer plate numbers, and three vehicle photos. Each photo, the swipe menu's
 * delete button and the row body report taps to the listener. The row body goes through the
 * default edit handler, which opens the edit screen.
 */
package me.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import app.imageengine.glide.loadNetworkImage
import app.feature.me.R
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.screenWidth
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.Vehicle

class VehicleViewBinder(private val listener: AbstractVehicleListener) : BaseItemViewBinder<Vehicle>() {
    override val layoutId: Int = R.layout.me_item_vehicle

    override fun bind(holder: BaseViewHolder, dataModel: Vehicle) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvCarInfo).text = dataModel.car_info               //车信息
            // Status 1 reads as approved and 0 as under review. Any other value, including
            // negative ones, reads as failed.
            findViewById<TextView>(R.id.tvState).text = when (dataModel.status) {
                1 -> {
                    "审核通过"
                }
                0 -> {
                    "审核中"
                }
                else -> {
                    "审核失败"
                }
            }
            findViewById<TextView>(R.id.tvState).setTextColor(
                when (dataModel.status) {
                    1 -> {
                        getColor(R.color.common_color_ff9624)
                    }
                    0 -> {
                        getColor(R.color.common_color_ff9624)
                    }
                    else -> getColor(R.color.common_color_ff0000)
                }
            )
            findViewById<TextView>(R.id.tvCarHeadNumber).text = "车头车牌号:${dataModel.lincense_c}"                  //车头车牌号
            // A null trailer plate shows as an empty value after the label rather than the text
            // null.
            findViewById<TextView>(R.id.tvCarTailNumber).text = "挂车车牌号:${dataModel.lincense_g?:""}"        //挂车车牌号

            findViewById<RoundedImageView>(R.id.imageView).run {
                // Each photo is sized to a third of the screen width less 44dp. For example, a
                // 1080px screen at density 3 gives 360 - 132 = 228px, with a height of 64.
                loadNetworkImage(dataModel.img_ctz, width = holder.itemView.context.screenWidth / 3 - dpToPx(44),height =  64)
                setOnClickListener { listener.onImgCtzClick(it, dataModel, holder.adapterPosition) }
            }

            findViewById<RoundedImageView>(R.id.imageView1).run {
                loadNetworkImage(dataModel.img_xdj, width = holder.itemView.context.screenWidth / 3 - dpToPx(44), height = 64)
                setOnClickListener { listener.onImgXdjClick(it, dataModel, holder.adapterPosition) }
            }

            findViewById<RoundedImageView>(R.id.imageView2).run {
                loadNetworkImage(dataModel.img_cwz, width = holder.itemView.context.screenWidth / 3 - dpToPx(44), height = 64)
                setOnClickListener { listener.onImgCwzClick(it, dataModel, holder.adapterPosition) }
            }

            //删除
            findViewById<TextView>(R.id.tvDel).setOnClickListener {
                // The swipe menu closes before the listener runs.
                findViewById<SwipeMenuLayout>(R.id.swipeMenuLayout).quickClose()
                listener.onDeleteClick(it, dataModel, holder.adapterPosition)
            }

            //编辑车辆
            findViewById<ConstraintLayout>(R.id.layoutItem).setOnClickListener {
                // Edit goes through onEditClick2, which by default opens the edit screen unless
                // the listener overrides it.
                listener.onEditClick2(it, dataModel, holder.adapterPosition)
            }

        }
    }
}
