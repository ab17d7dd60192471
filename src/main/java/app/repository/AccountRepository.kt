/*
 * Sends a password change for the saved user and returns the server's reply as LiveData of
 * ApiResponse<User>. Empty input gets a local error value and no request is made. Otherwise the
 * fields, the device identifier and the device details go into a ParamMap, which is sent through
 * the auth service's resetPassword call.
 */
package app.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.service.AuthApi
import app.imagecompress.DeviceInfo
import app.imagecompress.ObjectPrefs
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import app.module.base.ui.TitleBarBase

class AccountRepository : TitleBarBase() {
    fun changePassword(
        password: String?,
        repassword: String?
    ): LiveData<ApiResponse<User>> {
        val data = MutableLiveData<ApiResponse<User>>()
        // Password is checked first, so when both fields are empty only the password error is
        // posted.
        if (TextUtils.isEmpty(password)) {
            data.postValue(ApiResponse.error<User>("请输入密码"))
            return data
        }
        if (TextUtils.isEmpty(repassword)) {
            data.postValue(ApiResponse.error<User>("请输入重复密码"))
            return data
        }

        val params = ParamMap()
        // With no stored User, user_id and mobile are left out, and only the password and device
        // fields are sent.
        val user = ObjectPrefs.load(User::class.java)
        if (user != null) {
            params.putNonEmpty("user_id", user.user_id)
            params.putNonEmpty("mobile", user.account)
        }
        params.putNonEmpty("password", password)
        params.putNonEmpty("repassword", repassword)
        params.putNonEmpty("device", DeviceInfo.getIMEI(BaseApplication.sApp))
        params.putNonEmpty("device_info", DeviceInfo.deviceInfo("2.5.7"))
        return HttpManager.createService(AuthApi::class.java).resetPassword(params)
    }
}
