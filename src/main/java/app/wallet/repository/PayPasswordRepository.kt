/*
 * Checks a new pay password against its confirmation, then sends it to setPassword; a failed check
 * posts an error on a local LiveData, which is returned in place of a request.
 */
package app.wallet.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse

class PayPasswordRepository {

    fun setPayPassword(
        password: String?,
        confirmPassword: String?
    ): LiveData<ApiResponse<Any>> {
        val liveData = MutableLiveData<ApiResponse<Any>>()
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            liveData.postValue(ApiResponse.error("密码不能为空"))
            return liveData
        }
        if (password != confirmPassword) {
            liveData.postValue(ApiResponse.error("两次密码不一致"))
            return liveData
        }
        val params = ParamMap()
        // Only the first password is sent; the confirmation serves only the equality check above.
        params.putNonEmpty("password", password)
        return HttpManager.createService(WalletApi::class.java).setPassword(params)
    }
}
