/*
 * Binds one selectable vehicle row as a single line of text and reports taps on that text to the
 * listener.
 */
package me.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle

class FreeBusinessCardSelectVehicleBinder(private val listener: FreeVehicleSelectListener) : BaseItemViewBinder<FreeBusinessCardSelectVehicle>() {

    override val layoutId: Int = LayoutRes2.me_item_free_business_card_select_vehicle

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, dataModel: FreeBusinessCardSelectVehicle) {
        val itemView = holder.itemView
        // The top divider is hidden on the first row only, so dividers appear only between rows.
        itemView.findViewById<View>(ViewIds.v).visibility = if (holder.adapterPosition == 0) View.GONE else View.VISIBLE
        // Plate, length and type are joined by two spaces.
        itemView.findViewById<TextView>(ViewIds.tv).text = "${dataModel.lincense_c}  ${dataModel.length}  ${dataModel.car_type}"
        itemView.findViewById<TextView>(ViewIds.tv).setOnClickListener {
            // The position is read when the text is tapped, not when the row is bound.
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }

}
