/*
 * Declares the login, verification-code, device and identity-check calls as Retrofit POST methods.
 * Each call sends the given map as the request body. Each returns a LiveData carrying an
 * ApiResponse, so callers observe the result instead of blocking. The repositories fill these maps
 * with ParamMap and get an implementation from HttpManager.createService.
 */
package app.api.service

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User

interface AuthApi {
    /**
     * A path with no leading slash, as here and in passwordLogin, is resolved under the base URL's
     * path. A slash-prefixed path replaces that path instead.
     */
    @O0000Ooo_2("v2/verifyLogin")
    fun verifyLogin(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<User>>

    @O0000Ooo_2("v2/passwordLogin")
    fun passwordLogin(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<User>>

    @O0000Ooo_2("/v2/getVerifyCode")
    fun getVerifyCode(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/user/addDevice")
    fun addDevice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/v2/resetPassword")
    fun resetPassword(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<User>>

    @O0000Ooo_2("/user/authorizeDeviceSms")
    fun authorizeDevice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/public/authCheck")
    fun checkAuth(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>
}
