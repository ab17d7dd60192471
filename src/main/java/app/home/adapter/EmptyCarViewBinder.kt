/*
 * Supplies the home car list's placeholder row for when the list is empty. It only inflates a
 * fixed layout and binds no data.
 */
package app.home.adapter

import app.home.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.home.bean.HomeCarListEmpty

/**
 * 首页车源为空视图的绑定器
 */
class EmptyCarViewBinder : BaseItemViewBinder<HomeCarListEmpty>() {

    override fun getLayoutRes(): Int {
        return R.layout.home_item_home_car_list_empty
    }

    /**
     * Binds nothing, so the row looks the same whatever the HomeCarListEmpty holds.
     */
    override fun bind(holder: BaseViewHolder, dataModel: HomeCarListEmpty) {
    }
}
