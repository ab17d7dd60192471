/*
 * Checks an SMS code and two password entries on the device, then sends them through
 * MeApi.setMotorcadePassword; getResetState separately asks MeApi to send the SMS code with an
 * empty ParamMap.
 */
package app.user.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.HttpManager
import app.net.api.ParamMap
import me.api.MeApi
import com.cytalor.common.api.ApiResponse

class PasswordRepository {

    fun getResetState() = HttpManager.createService(MeApi::class.java)
        .sendMotorcadePasswordSms(ParamMap())

    fun resetPassword(
        smsCode: String?,
        password: String?,
        repeatPassword: String?
    ): LiveData<ApiResponse<Any>> {
        // Local failures go out through a fresh LiveData, so callers observe them the same way as
        // server replies; the checks run in order and stop at the first one that fails.
        val result = MutableLiveData<ApiResponse<Any>>()
        if (TextUtils.isEmpty(smsCode)) {
            result.postValue(ApiResponse.error("请输入验证码"))
            return result
        }

        if (TextUtils.isEmpty(password)) {
            result.postValue(ApiResponse.error("请输入密码"))
            return result
        }

        if (TextUtils.isEmpty(repeatPassword)) {
            result.postValue(ApiResponse.error("请再次输入密码"))
            return result
        }

        // Reached only when all three fields are non-empty, so "abc" against "abd" fails here.
        if (!password.equals(repeatPassword)) {
            result.postValue(ApiResponse.error("两次密码不一致"))
            return result
        }
        val params = ParamMap().apply {
            putNonEmpty("sms", smsCode)
            putNonEmpty("password", password)
            putNonEmpty("repeatPassword", repeatPassword)
        }
        return HttpManager.createService(MeApi::class.java)
            .setMotorcadePassword(params)
    }
}
