/*
 * Binds a car-type option: value fills the text view, and enabled rows are highlighted with the
 * common_color_ff9800 background and white text. A click calls CarTypeClickListener.onCarTypeClick
 * with the row's position at click time.
 */
package app.ui.binder

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.SelectCarType

class SelectCarTypeBinder(private val listener: CarTypeClickListener) :
    BaseItemViewBinder<SelectCarType>() {

    override val layoutId: Int = LayoutIds.common_item_select_car_type

    override fun bind(holder: BaseViewHolder, dataModel: SelectCarType) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.value

        if (dataModel.enabled) {
            holder.itemView.setBackgroundResource(ColorRes.common_color_ff9800)
            // White is resolved through ContextCompat with the item view's own context. The gray
            // in the other branch goes through the app's getColor helper.
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.white))
        } else {
            // Resource 0 removes any background, undoing the highlight left on a recycled row.
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(getColor(ColorRes.common_color_333333))
        }

        holder.itemView.setOnClickListener {
            listener.onCarTypeClick(it, dataModel, holder.adapterPosition)
        }
    }
}
