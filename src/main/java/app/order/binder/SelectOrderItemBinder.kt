/*
 * Fills an order row from a SelectOrder with site description, status, route endpoints, formatted
 * distance, cargo summary, load time and user name. Only the tvBtn button forwards taps, to
 * SelectOrderListener.onSendOrder, with the position read when tapped.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.format.distance.formatDistance
import app.order.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SelectOrder

class SelectOrderItemBinder(private val listener: SelectOrderListener) :
    BaseItemViewBinder<SelectOrder>() {
    override val layoutId: Int = R.layout.order_item_select_order

    /**
     * The text below is built by concatenation with fixed Chinese labels rather than from string
     * resources, which this lint check would otherwise flag.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind(holder: BaseViewHolder, dataModel: SelectOrder) {
        holder.itemView.findViewById<TextView>(R.id.tvType).text = dataModel.site_desc
        holder.itemView.findViewById<TextView>(R.id.tvState).text = dataModel.order_status
        holder.itemView.findViewById<TextView>(R.id.tvStart).text = dataModel.departure
        holder.itemView.findViewById<TextView>(R.id.tvEnd).text = dataModel.destination
        holder.itemView.findViewById<TextView>(R.id.tvKm).text =
            formatDistance(dataModel.mile)
        // For example, goods_name "钢材", total_weight 30 and total_volume 12 produce "钢材 30吨/12米",
        // meaning tons and metres.
        holder.itemView.findViewById<TextView>(R.id.tvCargoInfo).text =
            dataModel.goods_name + " " + dataModel.total_weight + "吨/" + dataModel.total_volume + "米"
        // Prefixes the loading-time label to load_time.
        holder.itemView.findViewById<TextView>(R.id.tvDate).text =
            "装货时间: " + dataModel.load_time
        holder.itemView.findViewById<TextView>(R.id.tvUser).text = dataModel.user_name

        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBtn).setOnClickListener {
            listener.onSendOrder(it, dataModel, holder.adapterPosition)
        }
    }
}
