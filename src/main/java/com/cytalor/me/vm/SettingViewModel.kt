/*
 * Backs the settings screen with two delegates: update checks go through appUpdateRepository and
 * logout goes through a config repository, each returning its LiveData unchanged.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.AppUpdateViewModel
import app.user.repository.DefaultConfigRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AppUpdate

class SettingViewModel: ViewModel() {

    private val settingRepository = DefaultConfigRepository()
    private val appUpdateRepository = AppUpdateViewModel()

    // 检查APP更新
    fun checkAppUpdate(): LiveData<ApiResponse<AppUpdate>> = appUpdateRepository.getAppUpdate()
    /**
     * Returns the repository's LiveData, and no local state is cleared in this class.
     */
    fun logout(): LiveData<ApiResponse<Any>> = settingRepository.logout()
}
