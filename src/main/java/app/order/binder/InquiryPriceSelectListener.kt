package app.order.binder

import android.view.View
import com.cytalor.order.bean.SelectInquiryPriceObject

/**
 * Item callback for an inquiry object.
 */
interface InquiryPriceSelectListener {
    fun onItemClick(view: View, dataModel: SelectInquiryPriceObject, position: Int)
}
