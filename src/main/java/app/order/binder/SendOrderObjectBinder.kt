/*
 * Binds a send order object row: its text view shows the model's value, and a row click passes the
 * view, the model and the position read at click time to the listener.
 */
package app.order.binder

import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SendOrderObject

class SendOrderObjectBinder(private val listener: SendOrderObjectListener): BaseItemViewBinder<SendOrderObject>() {
    override fun getLayoutRes(): Int {
        return LayoutIds.order_item_send_order_objects
    }

    override fun bind(holder: BaseViewHolder, dataModel: SendOrderObject) {

        holder.itemView.findViewById<TextView>(ResourceIds.text).also {
            it.text = dataModel.value
        }

        holder.itemView.setOnClickListener { view  ->
            listener.onSendOrderObjectClick(view,dataModel,holder.adapterPosition)
        }
    }



}
