/*
 * Shows one past order as a history row with a checkbox, and makes the rows act as a single
 * choice: a tap clears select on every InputOrderHistory item in the adapter, sets it on this item
 * and redraws the list.
 */
package app.order.binder

import android.widget.CheckBox
import android.widget.TextView
import app.order.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.InputOrderHistory

/**
 * 下单历史
 */
class InputOrderHistoryBinder(private val listener: OrderHistoryListener) :
    BaseItemViewBinder<InputOrderHistory>() {

    override fun getLayoutRes(): Int = R.layout.order_item_input_order_history

    override fun convert(holder: BaseItemViewBinder.BaseViewHolder, dataModel: InputOrderHistory) {

        holder.itemView.run {
            findViewById<TextView>(R.id.tvType).text = dataModel.num
            findViewById<TextView>(R.id.tvKm).text = dataModel.distance
            findViewById<TextView>(R.id.tvStart).text = dataModel.loading_address
            findViewById<TextView>(R.id.tvEnd).text = dataModel.unload_address
            findViewById<TextView>(R.id.tvCargoInfo).text = dataModel.info
            // The checkbox copies the model's select flag on every bind, so a recycled row does
            // not keep the previous item's state.
            findViewById<CheckBox>(R.id.checkBox).isChecked = dataModel.select

            setOnClickListener {
                // The listener runs before the selection changes, so it still sees the old select
                // flags.
                listener.onItemClick(it, dataModel, holder.adapterPosition)
                adapter.items.forEach {
                    if (it is InputOrderHistory) it.select = false
                }
                dataModel.select = true
                findViewById<CheckBox>(R.id.checkBox).isChecked = true
                adapter.notifyDataSetChanged()
            }
        }
    }
}
