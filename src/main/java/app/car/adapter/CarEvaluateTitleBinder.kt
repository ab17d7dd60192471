/*
 * Binds a CarEvaluateTitle header row whose only changing part is the star rating.
 */
package app.car.adapter

import app.car.R
import com.cytalor.car.bean.CarEvaluateTitle
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.widget.RatingStarView

class CarEvaluateTitleBinder : BaseItemViewBinder<CarEvaluateTitle>() {
    /**
     * getLayoutRes supplies the item layout resource for this row.
     */
    override fun getLayoutRes(): Int = R.layout.car_item_car_evaluate_title

    override fun convert(holder: BaseViewHolder, dataModel: CarEvaluateTitle) {
        // star goes to setRating unchanged, and this binder does no rounding or range check on it.
        holder.itemView.findViewById<RatingStarView>(R.id.viewRatingStar).setRating(dataModel.star)
    }


}
