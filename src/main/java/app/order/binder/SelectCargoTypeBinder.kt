/*
 * Binds one cargo type row: it shows the model's name, hides the divider view on the first row,
 * and passes row clicks with the current adapter position to the listener.
 */
package app.order.binder

import android.view.View
import android.widget.TextView
import app.order.ui.callback.CargoTypeSelectListener
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SelectCargoType

class SelectCargoTypeBinder(private val listener: CargoTypeSelectListener):BaseItemViewBinder<SelectCargoType>() {
    override fun getLayoutRes(): Int {
        return LayoutIds.order_item_select_cargo_type
    }

    override fun bind(holder: BaseViewHolder, dataModel: SelectCargoType) {
        holder.itemView.findViewById<View>(ResourceIds.vLien).also {
            // Position 0 hides the divider, so lines appear only between rows.
            it.visibility = if(holder.adapterPosition == 0) View.GONE else View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tv).also {
            it.text = dataModel.name
        }

        // The position is read when the click happens rather than captured at bind time, so it
        // follows later moves of the row.
        holder.itemView.setOnClickListener { view->
            listener.onCargoTypeSelected(view,dataModel,holder.adapterPosition)
        }
    }
}
