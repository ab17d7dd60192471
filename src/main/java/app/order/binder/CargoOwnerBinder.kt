/*
 * Binds one selectable cargo-owner row: name, contact line, a tag icon chosen by type, and a
 * checkbox that mirrors the model's select flag. Tapping the row first notifies the listener. It
 * then clears select on every SelectCargoOwner in the shared adapter list, marks this one, and
 * rebinds all rows, which keeps a single selection.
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
import com.cytalor.order.bean.SelectCargoOwner

class CargoOwnerBinder(private val listener: SelectCargoOwnerClickListener) : BaseItemViewBinder<SelectCargoOwner>() {

    override val layoutId: Int get() {
        return R.layout.order_item_select_cargo_owner
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: SelectCargoOwner) {
        // The vLien view is hidden only for the row at position 0; every later row shows it.
        holder.itemView.findViewById<View>(R.id.vLien).visibility =
            if (holder.adapterPosition == 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = dataModel.wlName
        holder.itemView.findViewById<TextView>(R.id.tvSubtitle).text =
            "${dataModel.trueName}  ${dataModel.wlMobile}"
        // Only type 1 gets the first icon; any other value, including unexpected ones, gets the
        // second.
        if (dataModel.type == 1) {
            holder.itemView.findViewById<ImageView>(R.id.ivTag)
                .setImageResource(R.drawable.order_icon_ping_tai)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivTag)
                .setImageResource(R.drawable.common_icon_tag_oneself)
        }
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).setClick(false)
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = dataModel.select
        // The listener runs before the selection changes, so it still sees the model's previous
        // select value. adapterPosition is read at tap time, not bind time.
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
            adapter.items.forEach {
                if (it is SelectCargoOwner) {
                    it.select = false
                }
            }
            dataModel.select = true
            holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = true
            // A full refresh is needed because the previously selected row's checkbox only updates
            // when that row is rebound.
            adapter.notifyDataSetChanged()
        }
    }
}
