/*
 * Binds one EvaluateTemplate to an evaluation row. The item text comes from value, and the yes and
 * no labels come from their counts.
 */
package app.car.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import app.car.R
import com.cytalor.car.bean.EvaluateTemplate
import com.cytalor.common.adapter.BaseItemViewBinder

class CarEvaluateBinder: BaseItemViewBinder<EvaluateTemplate>() {
    override fun getLayoutRes(): Int {
        return R.layout.car_item_car_evaluate
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, dataModel: EvaluateTemplate) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv).text = dataModel.value
            // Each count is put into a fixed label, so yes_num 3 shows as 是(3) and no_num 0 shows
            // as 否(0).
            findViewById<TextView>(R.id.tvYes).text = "是(${dataModel.yes_num})"
            findViewById<TextView>(R.id.tvNo).text = "否(${dataModel.no_num})"
        }
    }

}
