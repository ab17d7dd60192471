/*
 * Binds a distance option: its text goes into the row's text view, and a click reports the view,
 * item and current position to the generic listener. The enabled flag picks between the
 * common_color_ff9800 background with white text and no background with common_color_333333 text.
 */
package app.ui.binder

import android.widget.TextView
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.picker.filter.GenericItemClickListener
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.SelectAddressDistance

class SelectAddressDistanceBinder(private val listener: GenericItemClickListener<SelectAddressDistance>) :
    BaseItemViewBinder<SelectAddressDistance>() {

    override val layoutId: Int = LayoutIds.common_item_select_address_distance

    override fun bind(holder: BaseViewHolder, dataModel: SelectAddressDistance) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.text

        // The listener is set before styling. The order has no effect because the lambda reads
        // adapterPosition only when clicked.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }

        // Both branches restore every styled property, which matters because recycled rows keep
        // the previous item's state.
        if (dataModel.enabled) {
            holder.itemView.setBackgroundResource(ColorRes.common_color_ff9800)
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(getColor(android.R.color.white))
        } else {
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(getColor(ColorRes.common_color_333333))
        }
    }
}
