/*
 * Validates login and verification-code input, then issues the matching AuthApi request. Each
 * method checks its fields in order. On the first blank field it posts an error ApiResponse on a
 * new LiveData and returns without using the network. For example, loginWithPassword("abc", null)
 * yields only the password error. Both login paths send the same device fields next to the
 * credentials, so a change to device reporting must be made in both.
 */
package app.repository

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.service.AuthApi
import app.imagecompress.DeviceInfo
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User

class UserRepository {
    fun sendSmsCode(phone: String?): LiveData<ApiResponse<Any>> {
        val holder = MutableLiveData<ApiResponse<Any>>()
        if (TextUtils.isEmpty(phone)) {
            holder.postValue(ApiResponse.error("请输入手机号码"))
            return holder
        }
        val params = ParamMap()
        params.putNonEmpty("mobile", phone)
        // Type 1 is sent as a fixed value with every code request.
        params.putNonEmpty("type", 1)
        return HttpManager.createService(AuthApi::class.java)
            .getVerifyCode(params)
    }

    fun loginWithPassword(account: String?, password: String?): LiveData<ApiResponse<User>> {
        val holder = MutableLiveData<ApiResponse<User>>()
        if (TextUtils.isEmpty(account)) {
            holder.postValue(ApiResponse.error("请输入账号"))
            return holder
        }
        if (TextUtils.isEmpty(password)) {
            holder.postValue(ApiResponse.error("请输入密码"))
            return holder
        }
        val params = ParamMap()
        params.putNonEmpty("mobile", account)
        params.putNonEmpty("password", password)
        // The device identity comes from DeviceInfo, using the application context in
        // BaseApplication.sApp. The version string passed to deviceInfo is fixed here.
        params.putNonEmpty("device", DeviceInfo.getIMEI(BaseApplication.sApp))
        params.putNonEmpty("device_info", DeviceInfo.deviceInfo("2.5.7"))
        // The manufacturer and device codename from android.os.Build, joined by a single space.
        params.putNonEmpty("device_name", Build.MANUFACTURER + " " + Build.DEVICE)
        return HttpManager.createService(AuthApi::class.java)
            .passwordLogin(params)
    }

    fun loginWithCode(account: String?, code: String?): LiveData<ApiResponse<User>> {
        val holder = MutableLiveData<ApiResponse<User>>()
        if (TextUtils.isEmpty(account)) {
            holder.postValue(ApiResponse.error("请输入账号"))
            return holder
        }
        if (TextUtils.isEmpty(code)) {
            holder.postValue(ApiResponse.error("请输入验证码"))
            return holder
        }
        val params = ParamMap()
        params.putNonEmpty("mobile", account)
        // The code takes the place of the password field. Every other field matches
        // loginWithPassword.
        params.putNonEmpty("code", code)
        params.putNonEmpty("device", DeviceInfo.getIMEI(BaseApplication.sApp))
        params.putNonEmpty("device_info", DeviceInfo.deviceInfo("2.5.7"))
        params.putNonEmpty("device_name", Build.MANUFACTURER + " " + Build.DEVICE)
        return HttpManager.createService(AuthApi::class.java)
            .verifyLogin(params)
    }
}
