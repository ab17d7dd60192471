/*
 * Submits the free card request. JsonUtils first turns the request parameters into a map, and that
 * map is then sent through the general user-info update call.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.imagecompress.JsonUtils
import app.user.repository.UserInfoRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.FreeBusinessCardRequestParams

class FreeBusinessCardViewModel: ViewModel() {

    private val repository = UserInfoRepository()

    // 免费办卡
    fun submitFreeBusinessCard(requestParams: FreeBusinessCardRequestParams): LiveData<ApiResponse<Any>> =
        repository.updateUserInfo(JsonUtils.instance.toMap(requestParams))
}
