/*
 * Renders a vehicle row with single-choice selection. A row tap notifies the listener, clears
 * select on every SendOrderUserCar in the adapter's shared item list, marks this item and
 * refreshes the list. The select flag on the data objects is the state shared across rows, and
 * each checkbox simply mirrors it on bind.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.order.R
import app.ui.util.setClick
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SendOrderUserCar

class SendOrderUserCarItemBinder(private val listener: SendOrderUserCarListener) :
    BaseItemViewBinder<SendOrderUserCar>() {

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: BaseViewHolder, dataModel: SendOrderUserCar) {
        if (!TextUtils.isEmpty(dataModel.lincense_c)) {
            holder.itemView.findViewById<TextView>(R.id.tv).text =
                "车牌号: " + dataModel.lincense_c
        }

        // The trailer line is shown only when lincense_g is non-empty; the else branch hides it so
        // a recycled row does not keep an earlier trailer number.
        if (!TextUtils.isEmpty(dataModel.lincense_g)) {
            holder.itemView.findViewById<TextView>(R.id.tv1).apply {
                visibility = View.VISIBLE
                text = "挂车号: ".plus(dataModel.lincense_g)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv1).apply {
                visibility = View.GONE
            }
        }

        holder.itemView.findViewById<CheckBox>(R.id.checkBox).apply {
            this.setClick(false)
            // The checked state comes only from dataModel.select; the row click handler below is
            // what changes it.
            isChecked = dataModel.select
        }

        holder.itemView.setOnClickListener {
            // The listener runs before the selection is updated, so it still sees the previous
            // select flags on the other items.
            listener.onSendOrderUserCarClick(it, dataModel, holder.adapterPosition)

            // Items that are not SendOrderUserCar are skipped, so the adapter may hold other row
            // types.
            for (item in adapter.items) {
                if (item !is SendOrderUserCar) continue
                item.select = false
            }
            dataModel.select = true
            holder.itemView.findViewById<CheckBox>(R.id.checkBox).apply {
                isChecked = true
            }
            // A full refresh rebinds every row, so boxes that were checked before pick up select =
            // false.
            adapter.notifyDataSetChanged()
        }
    }

    override val layoutId: Int
        get() = R.layout.order_item_send_order_user_car
}
