/*
 * Binds a Province into an address row. It shows region_name, highlights the row while enabled is
 * true, and reports taps to the GenericItemClickListener along with the row's position.
 */
package app.ui.binder

import android.widget.TextView
import app.picker.filter.GenericItemClickListener
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.util.getColor
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.Province

class ProvinceViewBinder(private val listener: GenericItemClickListener<Province>) : BaseItemViewBinder<Province>() {
    override val layoutId = LayoutIds.common_item_select_address
    override fun bind(holder: BaseViewHolder, dataModel: Province) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.region_name
        // Both branches set the background and the text color, so a re-bound row never keeps an
        // earlier item's highlight. A background of 0 removes it.
        if (dataModel.enabled) {
            holder.itemView.setBackgroundResource(ColorRes.common_color_ff9800)
            holder.itemView.findViewById<TextView>(ViewIds.text).setTextColor(getColor(android.R.color.white))
        } else {
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<TextView>(ViewIds.text).setTextColor(getColor(ColorRes.common_color_333333))

        }
        // adapterPosition is read inside the lambda, so it gives the position at tap time, not at
        // bind time.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
