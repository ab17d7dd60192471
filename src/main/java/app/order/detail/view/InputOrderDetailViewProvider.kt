/*
 * Supplies new order detail child views; the nested defaults resolve the order detail layout id.
 */
package app.order.detail.view

import android.view.View
import com.cytalor.zyb.R.layout as LayoutIds

/**
提供新建的布局。
 */
interface InputOrderDetailViewProvider {

    object InputOrderDetailViewDefaults {

        @JvmStatic
        fun getLayoutId(provider: InputOrderDetailViewProvider): Int {
            // Same id for any provider; the argument is not read.
            return LayoutIds.order_layout_input_order_detail
        }

    }

    /**
    获取对应解析到界面上的子布局。
     */
    fun getNewChildView(remove: Boolean = true): View


    fun newInputOrderDetailView(isLast: Boolean = false)

}
