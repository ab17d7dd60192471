/*
 * Shows one charge reference row as a single text line made of the rule name followed by the
 * reference price, with the price part tinted in a shared color resource.
 */
package app.order.binder

import android.text.SpannableString
import android.widget.TextView
import app.ui.util.getColor
import app.order.R
import app.ui.util.colorText
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.ChargeReferenceList

/**
 * 参考价列表适配器
 */
class ChargeReferenceBinder : BaseItemViewBinder<ChargeReferenceList>() {
    override fun getLayoutRes(): Int = R.layout.order_item_charge_reference_list


    override fun convert(
        holder: BaseItemViewBinder.BaseViewHolder,
        dataModel: ChargeReferenceList
    ) {
        holder.itemView.run {
            val tv: TextView = findViewById(R.id.tv)
            val spannableString = SpannableString("${dataModel.rule_name}${dataModel.reference_price}")
            val color: Int = getColor(R.color.common_color_ff9624)
            // The price is passed as the text to tint, and a null price becomes an empty string
            // here.
            spannableString.colorText(dataModel.reference_price ?: "", color)
            tv.text = spannableString
        }
    }
}
