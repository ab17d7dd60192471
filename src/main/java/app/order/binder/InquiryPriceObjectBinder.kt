/*
 * Binds one inquiry-price object type row, showing its group name and passing row taps to the
 * listener.
 */
package app.order.binder

import android.view.View
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.InquiryPriceObjectType

class InquiryPriceObjectBinder(private val listener: InquiryPriceObjectClickListener) : BaseItemViewBinder<InquiryPriceObjectType>() {
    override val layoutId = LayoutIds.order_item_inquiry_price_object_type

    override fun getLayoutRes(): Int = layoutId

    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: InquiryPriceObjectType) {
        val itemView = holder.itemView

        itemView.findViewById<TextView>(ResourceIds.tv).text = dataModel.group_name

        // The position is read at tap time, so it tracks the row after the list changes; the
        // listener is set again on each bind for recycled views.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onItemClick(view, dataModel, holder.adapterPosition)
            }
        })
    }
}
