/*
 * Binds one matching-vehicle row from an OrderMatchingCar: avatar, name, three badge icons,
 * vehicle type, time and address. Four touch targets each forward the model and its current
 * adapter position to their own MatchingCarListener method: the row, the location button, the call
 * icon and the add checkbox. Unlike the selection binders, this one changes no model state itself.
 * On each bind, maturing only sets the checkbox's checked state, its label and the argument passed
 * to setClick.
 */
package app.order.binder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.imageengine.glide.loadBitmapWithSize
import app.order.R
import app.ui.util.setClick
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.OrderMatchingCar

class MatchingCarBinder(private val listener: MatchingCarListener) : BaseItemViewBinder<OrderMatchingCar>() {

    override val layoutId: Int get() {
        return R.layout.order_item_order_matching_car
    }

    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: OrderMatchingCar) {
        // The avatar is requested at 45 by 45, with the same default drawable passed for both
        // fallback slots.
        loadBitmapWithSize(
                holder.itemView.findViewById<RoundedImageView>(R.id.ivHeadPortrait),
                dataModel.head_img,
                45,
                45,
                R.drawable.common_icon_default_head_portrait,
                R.drawable.common_icon_default_head_portrait
        )

        holder.itemView.findViewById<TextView>(R.id.tvUserName).text = dataModel.name
        // Each badge shows only when its flag equals exactly 1; 0 or any other value hides it.
        holder.itemView.findViewById<ImageView>(R.id.ivTagAuthentication).visibility = if (dataModel.personal_cert_car == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.ivTagVehicle).visibility = if (dataModel.car_status == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.ivTagCompany).visibility = if (dataModel.company_cert_car == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvCarInfo).text = dataModel.car_type
        holder.itemView.findViewById<TextView>(R.id.tvDate).text = dataModel.now_time
        holder.itemView.findViewById<TextView>(R.id.tvPosition).text = dataModel.address

        holder.itemView.setOnClickListener { listener.onItemClick(it, dataModel, holder.adapterPosition) }
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvLocationBtn).setOnClickListener {
            listener.onLocationClick(it, dataModel, holder.adapterPosition)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCall).setOnClickListener {
            listener.onCallClick(it, dataModel, holder.adapterPosition)
        }

        // When maturing is 1, the box is checked, gets the added label and receives false for
        // setClick. Any other value gives an unchecked box, the add label and true.
        holder.itemView.findViewById<CheckBox>(R.id.checkboxAddCar).isChecked = dataModel.maturing == 1
        holder.itemView.findViewById<CheckBox>(R.id.checkboxAddCar).text = if (dataModel.maturing == 1) "已加熟车" else "+加熟车"
        holder.itemView.findViewById<CheckBox>(R.id.checkboxAddCar).setClick(dataModel.maturing != 1)
        // The listener is attached whatever maturing is. The model is not updated here, so the
        // label only changes after the caller changes maturing and the row is rebound.
        holder.itemView.findViewById<CheckBox>(R.id.checkboxAddCar).setOnClickListener {
            listener.onAddCookedCarClick(it, dataModel, holder.adapterPosition)
        }
    }
}
