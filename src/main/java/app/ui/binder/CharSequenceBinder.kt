/*
 * Binds a bottom-list row that shows a CharSequence in its text view. Only taps on that text view,
 * not on the rest of the row, reach the optional listener. The listener gets the text and the
 * adapter position read at tap time.
 */
package app.ui.binder

import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder

class CharSequenceBinder(
    private val listener: CharSequenceClickListener?,
) : BaseItemViewBinder<CharSequence>() {
    override val layoutId = LayoutIds.common_item_bottom_list
    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun bind(holder: BaseViewHolder, dataModel: CharSequence) {
        holder.itemView.findViewById<TextView>(ViewIds.text).text = dataModel
        holder.itemView.findViewById<TextView>(ViewIds.text).setOnClickListener {
            listener?.onClick(it, dataModel, holder.adapterPosition)
        }
    }
}
