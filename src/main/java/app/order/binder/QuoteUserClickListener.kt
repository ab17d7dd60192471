/*
 * Reports a tap on a quote user, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.OrderDetailsQuoteUser

interface QuoteUserClickListener {
    fun onQuoteUserClick(view: View, dataModel: OrderDetailsQuoteUser, position: Int)
}
