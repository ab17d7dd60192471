/*
 * Supplies cargo child views; the nested defaults give the cargo layout resource id.
 */
package app.order.cargo.view

import android.view.View
import com.cytalor.zyb.R.layout as LayoutIds

interface CargoViewProvider {

    object CargoViewDefaults {

        @JvmStatic
        fun getLayoutId(cargoViewProvider: CargoViewProvider): Int {
            return LayoutIds.order_layout_input_order_detail_cargo
        }
    }

    /**
    获取对应解析到界面上的子布局。
     */
    fun getNewChildView(remove: Boolean = true): View

    fun newCargoView(isLast: Boolean = false)
}
