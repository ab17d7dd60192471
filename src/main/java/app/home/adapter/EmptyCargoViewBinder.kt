/*
 * Supplies the home cargo list's placeholder row for when the list is empty. It only inflates a
 * fixed layout and binds no data.
 */
package app.home.adapter

import app.home.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.home.bean.HomeCargoListEmpty

/**
 * 首页货源为空视图的绑定器
 */
class EmptyCargoViewBinder : BaseItemViewBinder<HomeCargoListEmpty>() {

    override fun getLayoutRes(): Int {
        return R.layout.home_item_home_cargo_list_empty
    }

    /**
     * Binds nothing, so the row looks the same whatever the HomeCargoListEmpty holds.
     */
    override fun bind(holder: BaseViewHolder, dataModel: HomeCargoListEmpty) {
    }
}
