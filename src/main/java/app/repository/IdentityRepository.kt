/*
 * Checks a name and an ID-card number against the server. Blank input is rejected locally: an
 * error ApiResponse is posted on a fresh LiveData and no request is sent. The name is checked
 * first, so when both fields are empty only the name error appears.
 */
package app.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.service.AuthApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse

class IdentityRepository {
    fun verifyIdentity(account: String?, id: String?): LiveData<ApiResponse<Any>> {
        val holder = MutableLiveData<ApiResponse<Any>>()
        if (TextUtils.isEmpty(account)) {
            holder.postValue(ApiResponse.error("请输入姓名"))
            return holder
        }
        if (TextUtils.isEmpty(id)) {
            holder.postValue(ApiResponse.error("请输入身份证号码"))
            return holder
        }
        val params = ParamMap()
        params.putNonEmpty("name", account)
        params.putNonEmpty("id_card", id)
        return HttpManager.createService(AuthApi::class.java)
            .checkAuth(params)
    }
}
