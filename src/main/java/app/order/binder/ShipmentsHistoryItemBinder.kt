/*
 * Fills a shipment-history row with start, end, formatted distance and goods type. Only the tvBtn
 * button, not the whole row, reports taps to ShipmentsHistoryListener.onItemClick.
 */
package app.order.binder

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.format.distance.formatDistance
import app.order.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.ShipmentsHistory

class ShipmentsHistoryItemBinder(private val listener: ShipmentsHistoryListener) :
    BaseItemViewBinder<ShipmentsHistory>() {
    override val layoutId: Int = R.layout.order_item_shipments_history

    override fun onBind(holder: BaseViewHolder, dataModel: ShipmentsHistory) {
        holder.itemView.findViewById<TextView>(R.id.tvStart).text = dataModel.start
        holder.itemView.findViewById<TextView>(R.id.tvEnd).text = dataModel.end
        // The mile value goes through formatDistance rather than being shown raw.
        holder.itemView.findViewById<TextView>(R.id.tvKm).text =
            formatDistance(dataModel.mile)
        holder.itemView.findViewById<TextView>(R.id.tvInfo).text = dataModel.goods_type
        // The adapter position is read when the tap happens, so it follows any moves since
        // binding.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBtn).setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
