/*
 * Binds an AMap input-tip suggestion: the tip's name goes into tv and its district into tv1. A row
 * click hands the Tip and its current adapter position to the TipClickListener.
 */
package app.ui.binder

import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.amap.api.services.help.Tip
import com.cytalor.common.adapter.BaseItemViewBinder

class TipItemBinder(private val listener: TipClickListener) : BaseItemViewBinder<Tip>() {

    override val layoutId: Int = LayoutIds.common_item_select_address_map_model

    override fun bind(holder: BaseViewHolder, dataModel: Tip) {
        holder.itemView.findViewById<TextView>(ViewIds.tv).text = dataModel.name
        holder.itemView.findViewById<TextView>(ViewIds.tv1).text = dataModel.district
        // The position is read when the row is tapped, so reordered rows report where they are
        // now.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
