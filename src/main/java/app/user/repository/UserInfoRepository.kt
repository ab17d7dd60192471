/*
 * Copies the caller's map into a ParamMap with putMapNonEmpty and sends it through MeApi's
 * applyBusinessCard call, returning that call's LiveData.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import me.api.MeApi

class UserInfoRepository {
    fun updateUserInfo(map: Map<String, Any?>?): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putMapNonEmpty(map)
        return HttpManager.createService(MeApi::class.java).applyBusinessCard(paramMap)
    }
}
