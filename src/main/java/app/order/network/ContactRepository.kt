/*
 * Validates and sends a request to create, update or delete a contact. Unless operateType is
 * "delete", fields are checked in a fixed order, and the first empty one yields an error LiveData
 * with no network call. Otherwise every argument goes into a ParamMap for OrderApi.operateContact.
 */
package app.order.network

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse

/**
 * 联系人操作数据仓库
 */
class ContactRepository {

    fun saveContact(
        operateType: String,
        id: String?,
        name: String?,
        tel: String?,
        address: String?,
        addressIds: String?,
        addressDetails: String?,
        type: String?,
        idCard: String?
    ): LiveData<ApiResponse<Any>> {

        // Holds only local validation errors; postValue can be called from any thread and delivers
        // the error asynchronously.
        val result = MutableLiveData<ApiResponse<Any>>()
        // 如果当前不是删除
        if (operateType != "delete") {
            // 先判断一遍是否为空
            if (TextUtils.isEmpty(name)) {
                // For example, if both name and tel are empty, only the name error is reported,
                // because each check returns at the first failure.
                result.postValue(ApiResponse.error("请填写联系人姓名"))
                return result
            }
            if (TextUtils.isEmpty(tel)) {
                result.postValue(ApiResponse.error("请填写联系人电话"))
                return result
            }
            if (TextUtils.isEmpty(address)) {
                result.postValue(ApiResponse.error("请选择地址"))
                return result
            }
            if (TextUtils.isEmpty(idCard)) {
                result.postValue(ApiResponse.error("请填写身份证号码"))
                return result
            }
        }
        // id, type, addressIds and addressDetails are never checked and are sent as given.
        val paramMap = ParamMap().apply {
            putNonEmpty("operateType", operateType)
            putNonEmpty("type", type)
            putNonEmpty("id", id)
            putNonEmpty("name", name)
            putNonEmpty("tel", tel)
            putNonEmpty("address", address)
            putNonEmpty("address_ids", addressIds)
            putNonEmpty("address_details", addressDetails)
            putNonEmpty("idCard", idCard)
        }
        return HttpManager.createService(OrderApi::class.java)
            .operateContact(paramMap)
    }
}
