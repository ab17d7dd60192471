/*
 * Reports a tap on an order, with its view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.Order

/**
 * 点击事件接口, 由实现者实现不同的逻辑
 */
interface OrderClickListener {
    fun onOrderClick(view: View, order: Order, position: Int)
}
