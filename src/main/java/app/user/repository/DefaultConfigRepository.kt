/*
 * Sends a logout request with an empty ParamMap through MeApi and hands back the LiveData that
 * call returns.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import me.api.MeApi
import app.module.base.ui.TitleBarBase

class DefaultConfigRepository : TitleBarBase() {
    fun logout(): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        return HttpManager.createService(MeApi::class.java).logout(paramMap)
    }
}
