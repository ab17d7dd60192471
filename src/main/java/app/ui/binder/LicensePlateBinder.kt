/*
 * Shows a string in the license-plate keyboard item layout. Taps anywhere on the item go to the
 * optional StringClickListener with that string and the position read at tap time. With a null
 * listener, taps do nothing.
 */
package app.ui.binder

import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder

class LicensePlateBinder(
    private val listener: StringClickListener?,
) : BaseItemViewBinder<String>() {
    override val layoutId = LayoutIds.common_item_license_plate_number_keyboard
    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun bind(holder: BaseViewHolder, dataModel: String) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel
        holder.itemView.setOnClickListener {
            listener?.onClick(it, dataModel, holder.adapterPosition)
        }
    }
}
