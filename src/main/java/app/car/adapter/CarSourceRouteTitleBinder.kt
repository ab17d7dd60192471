/*
 * Shows the fixed route title row. convert does nothing with the bound String, so the row shows
 * only the layout's own content.
 */
package app.car.adapter

import app.car.R
import com.cytalor.common.adapter.BaseItemViewBinder

/**
 * 车源详情线路标题
 */
class CarSourceRouteTitleBinder : BaseItemViewBinder<String>() {
    override fun getLayoutRes(): Int {
        return R.layout.car_item_car_source_details_route_title
    }


    override fun convert(holder: BaseViewHolder, dataModel: String) {

    }
}
