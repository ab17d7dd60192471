/*
 * Binds a motorcade user row that shows name and mobile, and forwards row clicks with the current
 * adapter position to the listener.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SendOrderMotorcadeUser

class SendOrderMotorcadeUserBinder(private val listener: MotorcadeUserListener):
    BaseItemViewBinder<SendOrderMotorcadeUser>() {
    override fun getLayoutRes(): Int {
        return LayoutIds.order_item_send_order_motorcade_user
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: SendOrderMotorcadeUser) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv).also {
            // Nulls become empty strings, so a null name with mobile 123 shows as two spaces
            // followed by 123.
            it.text = "${dataModel.name?:""}  ${dataModel.mobile?:""}"
        }

        holder.itemView.setOnClickListener { view ->
            listener.onItemClick(view,dataModel,holder.adapterPosition)
        }
    }
}
