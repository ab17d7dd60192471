/*
 * One callback reporting which logistics company row was tapped, and where.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SendOrderLogisticsCompany

interface LogisticsCompanyListener {
    fun onItemClick(view: View, dataModel: SendOrderLogisticsCompany, position: Int)
}
