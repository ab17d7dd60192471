/*
 * Binds one quote row from an OrderDetailsQuoteUser: team name, time, contact line, price and
 * remark, plus a checkbox that mirrors select. A row tap notifies QuoteUserClickListener first. It
 * then makes this quote the only selected item among the adapter's OrderDetailsQuoteUser entries
 * and rebinds the list.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.order.R
import app.ui.util.setClick
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.OrderDetailsQuoteUser

class QuoteUserBinder(
    private val listener: QuoteUserClickListener,
) : BaseItemViewBinder<OrderDetailsQuoteUser>() {

    override val layoutId: Int get() {
        return R.layout.order_item_order_details_quote_user
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: OrderDetailsQuoteUser) {
        // Position 0 shows the iv icon and hides vLien, and later rows do the opposite, so the two
        // are never visible together.
        holder.itemView.findViewById<ImageView>(R.id.iv).visibility =
            if (holder.adapterPosition == 0) View.VISIBLE else View.GONE

        holder.itemView.findViewById<View>(R.id.vLien).visibility =
            if (holder.adapterPosition == 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = dataModel.team_name
        holder.itemView.findViewById<TextView>(R.id.tvDate).text = dataModel.time
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text =
            "${dataModel.name}  ${dataModel.phone}"
        holder.itemView.findViewById<TextView>(R.id.tvMoney).text = "￥${dataModel.quote_price}"
        // A null remark yields the label followed by nothing, not the text null.
        holder.itemView.findViewById<TextView>(R.id.tvRemark).text = "备注: ${dataModel.remark ?: ""}"
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = dataModel.select
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).setClick(false)
        holder.itemView.setOnClickListener {
            listener.onQuoteUserClick(it, dataModel, holder.adapterPosition)
            // Items of other types in the adapter list are skipped, so only quote rows lose their
            // selection.
            adapter.items.forEach {
                if (it is OrderDetailsQuoteUser) {
                    it.select = false
                }
            }
            dataModel.select = true
            holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = true
            // Rebinding every row updates the checkbox of the previously selected quote, which
            // setting the flag alone would not do.
            adapter.notifyDataSetChanged()
        }
    }
}
