/*
 * Shows the fixed title row above the car list. convert ignores the bound Boolean, so every value
 * renders the same way.
 */
package app.car.adapter

import app.car.R
import com.cytalor.common.adapter.BaseItemViewBinder

/**
 * 车源详情车辆列表标题项
 */
class CarSourceListTitleBinder : BaseItemViewBinder<Boolean>() {
    override fun getLayoutRes(): Int {
        return R.layout.car_item_car_source_details_car_list_title
    }


    override fun convert(holder: BaseViewHolder, showArrow: Boolean) {


    }


}
