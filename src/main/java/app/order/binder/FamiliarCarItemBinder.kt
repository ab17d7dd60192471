/*
 * Binds one FamiliarCar into a row for picking a familiar car. It passes the status view, the
 * authorize button, status and empower to applyStatusTag. It shows a red mark only when
 * will_stale_dated is 1, and fills in the avatar, name, a vehicle line from buildDisplayName and a
 * group tag icon. Taps on the signing button and the select button go to FamiliarCarListener along
 * with the row's adapter position.
 */
package app.order.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.imageengine.glide.loadNetworkImage
import app.order.R
import app.ui.buildDisplayName
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.FamiliarCar

/**
 * The listener is shared by every row, and click lambdas are attached again on each bind so the
 * captured dataModel always matches the row's current data.
 */
class FamiliarCarItemBinder(private val listener: FamiliarCarListener) : BaseItemViewBinder<FamiliarCar>() {
    override val layoutId: Int = R.layout.order_item_send_order_select_familiar_car

    override fun onBind(holder: BaseViewHolder, dataModel: FamiliarCar) {
        // 设置状态标签样式
        val statusTextView = holder.itemView.findViewById<TextView>(R.id.tvStatus)
        val authorizeButton = holder.itemView.findViewById<AppCompatTextView>(R.id.tvSigningBtn)
        applyStatusTag(statusTextView, authorizeButton, dataModel.status, dataModel.empower)
        // 处理感叹号显示逻辑
        holder.itemView.findViewById<ImageView>(R.id.ivRedExclamationMark).visibility = if (dataModel.will_stale_dated == 1) View.VISIBLE else View.GONE

        with(holder.itemView) {
            // Loads at 45x45, and the default head portrait serves as both placeholder and error
            // image.
            findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(
                dataModel.head_img,
                placeholder = R.drawable.common_icon_default_head_portrait,
                error = R.drawable.common_icon_default_head_portrait,
                width = 45,
                height = 45
            )

            findViewById<TextView>(R.id.tvUser).text = dataModel.name
            findViewById<TextView>(R.id.tvInfo).text =
                buildDisplayName(dataModel.lincense_c, dataModel.car_type, dataModel.weight, false)
            // A group of 1 gives the oneself tag and 2 gives the motorcade tag; any other value,
            // such as 0 or 3, falls to the society tag.
            findViewById<ImageView>(R.id.ivTagLabel).setImageResource(
                when (dataModel.group) {
                    1 -> R.drawable.common_icon_tag_oneself
                    2 -> R.drawable.common_icon_tag_motorcade
                    else -> R.drawable.common_icon_tag_society
                }
            )

        }

        // The position is read when the tap happens, not at bind time, so moves after binding are
        // reflected; a row that has been removed can report RecyclerView.NO_POSITION.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvSigningBtn).setOnClickListener {
            listener.onSigning(it, dataModel, holder.adapterPosition)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.tvSelectBtn).setOnClickListener {
            listener.onSelect(it, dataModel, holder.adapterPosition)
        }

    }
}
