/*
 * Reports a tap on an order or a request to delete it, each with its position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.Order

/**
 * 操作事件接口, 由实现者实现不同的逻辑
 */
interface OrderActionListener {
    fun onOrderClick(view: View, order: Order, position: Int)

    fun onOrderDelete(view: View, order: Order, position: Int)
}
