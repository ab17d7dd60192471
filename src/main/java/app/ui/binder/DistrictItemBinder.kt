/*
 * Binds a District row like the city binder does, using the same layout, colors and listener
 * pattern. Enabled districts get the common_color_ff9800 background with white text. Disabled ones
 * have their background cleared with resource 0 and use common_color_333333 text.
 */
package app.ui.binder

import android.widget.TextView
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.picker.filter.GenericItemClickListener
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.District

class DistrictItemBinder(private val listener: GenericItemClickListener<District>) :
    BaseItemViewBinder<District>() {

    override val layoutId: Int = LayoutIds.common_item_select_address

    override fun bind(holder: BaseViewHolder, dataModel: District) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.region_name

        // Views are reused, so each branch must set both properties. Otherwise a previous row's
        // highlight or color would remain.
        if (dataModel.enabled) {
            holder.itemView.setBackgroundResource(ColorRes.common_color_ff9800)
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(getColor(android.R.color.white))
        } else {
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(ViewIds.text)
                .setTextColor(getColor(ColorRes.common_color_333333))
        }

        holder.itemView.setOnClickListener {
            // adapterPosition is read lazily inside the lambda, so it reflects the row's position
            // when it is tapped.
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
