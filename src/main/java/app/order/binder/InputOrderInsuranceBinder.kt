/*
 * Shows one insurance option as a named row and reports a tap to the listener with the item and
 * its position.
 */
package app.order.binder

import android.view.View
import android.widget.TextView
import app.order.R
import app.order.ui.callback.InsuranceSelectListener
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.InputOrderInsurance

/**
 * 保险
 */
class InputOrderInsuranceBinder(private val listener: InsuranceSelectListener) :
    BaseItemViewBinder<InputOrderInsurance>() {


    override fun getLayoutRes(): Int = R.layout.order_item_input_order_insurance

    override fun convert(holder: BaseItemViewBinder.BaseViewHolder, dataModel: InputOrderInsurance) {

        holder.itemView.run {
            val vLien = findViewById<View>(R.id.vLien)
            // The divider is hidden only on the first row, so nothing is drawn above the top item:
            // position 0 gets GONE, and position 1 and later get VISIBLE.
            vLien.visibility = if (holder.adapterPosition == 0) View.GONE else View.VISIBLE

            findViewById<TextView>(R.id.tv).text = dataModel.name
            setOnClickListener {
                listener.onInsuranceSelected(it, dataModel, holder.adapterPosition)
            }
        }
    }
}
