/*
 * Builds device-authorisation requests. One sends a fresh ParamMap with nothing added. The other
 * sends the entered code to the addDevice endpoint.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.service.AuthApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse

class AuthRepository {
    fun authorizeDevice(): LiveData<ApiResponse<Any>> {
        val params = ParamMap()
        return HttpManager.createService(AuthApi::class.java)
            .authorizeDevice(params)
    }

    fun verifyCode(code: String): LiveData<ApiResponse<Any>> {
        val params = ParamMap()
        params.putNonEmpty("code", code)
        return HttpManager.createService(AuthApi::class.java)
            .addDevice(params)
    }
}
