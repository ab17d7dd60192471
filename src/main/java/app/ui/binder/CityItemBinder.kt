/*
 * Binds a City row: region_name goes into the text view. An enabled city gets the
 * common_color_ff9800 background and white text; any other city gets no background and
 * common_color_333333 text. A click passes the view, city and position to the generic listener.
 */
package app.ui.binder

import android.widget.TextView
import app.ui.util.getColor
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.picker.filter.GenericItemClickListener
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.City

class CityItemBinder(private val listener: GenericItemClickListener<City>) :
    BaseItemViewBinder<City>() {

    override val layoutId: Int = LayoutIds.common_item_select_address

    override fun bind(holder: BaseViewHolder, dataModel: City) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel.region_name

        // Rows are recycled, so both branches must reset background and text color. Dropping
        // either one would leak a highlight onto reused rows.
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
            // The position is read at click time, not at bind time, so it follows later moves. It
            // may be -1 if the layout is pending.
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
