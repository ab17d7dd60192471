/*
 * Binds a SelectDate into a row. It shows its value, highlights it while enabled is true, and
 * passes taps to the DateClickListener with the row's position.
 */
package app.ui.binder

import android.widget.TextView
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.util.getColor
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.SelectDate

class SelectDateViewBinder(private val listener: DateClickListener) : BaseItemViewBinder<SelectDate>() {
    override val layoutId = LayoutIds.common_item_select_date
    override fun bind(holder: BaseViewHolder, dataModel: SelectDate) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.value
        // Each branch resets both the background and the text color, so a reused row shows only
        // the current item's state.
        if (dataModel.enabled) {
            holder.itemView.setBackgroundResource(ColorRes.common_color_ff9800)
            holder.itemView.findViewById<TextView>(ViewIds.text).setTextColor(getColor(android.R.color.white))
        } else {
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(ViewIds.text).setTextColor(getColor(ColorRes.common_color_333333))

        }
        // The position is read when the row is tapped, not when it is bound.
        holder.itemView.setOnClickListener {
            listener.onDateClick(it, dataModel, holder.adapterPosition)
        }
    }
}
