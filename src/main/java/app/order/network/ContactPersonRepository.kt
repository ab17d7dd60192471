/*
 * Requests one page of contact persons of a given kind from the order API and returns its
 * LiveData.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderSelectContactPerson

/**
 * 下单（选择联系人）数据仓库
 */
class ContactPersonRepository {

    // 加载指定页码的联系人
    fun listContactPersons(page: Int, type: Int)
            : LiveData<ApiResponse<List<InputOrderSelectContactPerson>>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("page", page)
            // Only type 1 maps to "uploader"; every other value, such as 0 or 2, is sent as
            // "loader".
            putNonEmpty("type", if (type == 1) "uploader" else "loader")
        }
        return HttpManager.createService(OrderApi::class.java)
            .getContactList(paramMap)
    }

}
