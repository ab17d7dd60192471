/*
 * Callback for a tapped InquiryPriceObjectType row, with its view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.InquiryPriceObjectType

interface InquiryPriceObjectClickListener {
    fun onItemClick(view: View, inquiryPriceObjectType: InquiryPriceObjectType, position: Int)
}
