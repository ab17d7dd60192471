/*
 * Reads MeData from getCustomerCenter and updates the head portrait, each through one MeApi call
 * whose LiveData is returned directly.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.MeData
import me.api.MeApi

/**
 * 我的
 */
class MeRepository {

    fun getMeData(): LiveData<ApiResponse<MeData>> {
        val paramMap = ParamMap()
        return HttpManager.createService(MeApi::class.java).getCustomerCenter(paramMap)
    }

    fun updateHeadPortrait(
    headPortrait: String
    ): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        // The given string is sent as is under the key "picture"; nothing is uploaded in this
        // method.
        paramMap.putNonEmpty("picture", headPortrait)
        return HttpManager.createService(MeApi::class.java).uploadPicture(paramMap)
    }
}
