/*
 * Declares what an order detail source must expose: its view data list, its request parameter list
 * and a clearAll call.
 */
package app.order.detail.view

import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderDetailViewData
import java.util.ArrayList

interface InputOrderDetailDataSource {
    fun getViewDataList(): ArrayList<InputOrderDetailViewData>
    fun getRequestParams(): ArrayList<InputOrderDetailRequestParams>
    fun clearAll()
}
