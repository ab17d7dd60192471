/*
 * Reports a tap on a child order row or its delete control.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.ChildOrder

interface ChildOrderClickListener {

    fun onChildItemClick(view: View, item: ChildOrder, position: Int)

    fun onChildDeleteClick(view: View, item: ChildOrder, position: Int)
}
