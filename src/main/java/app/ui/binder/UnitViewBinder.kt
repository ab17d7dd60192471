/*
 * Binds a unit string into a row, hides the vLien view on the first row, and forwards taps to a
 * StringItemClickListener.
 */
package app.ui.binder

import android.view.View
import android.widget.TextView
import app.picker.filter.StringItemClickListener
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder

class UnitViewBinder(private val listener : StringItemClickListener) : BaseItemViewBinder<String>() {
    override val layoutId = LayoutIds.common_item_select_unit
    override fun bind(holder: BaseViewHolder, dataModel: String) {
        // The position is read at bind time, so the row at 0 hides vLien and every other row shows
        // it.
        holder.itemView.findViewById<View>(ViewIds.vLien).visibility = if (holder.getAdapterPosition() == 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(ViewIds.tv).text = dataModel
        holder.itemView.setOnClickListener {
            listener.onItemClick(it,dataModel,holder.getAdapterPosition())
        }
    }
}
