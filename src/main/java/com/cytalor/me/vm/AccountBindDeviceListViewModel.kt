/*
 * Exposes the bound-device list and device unbinding to the screen. Each call goes straight to one
 * repository created with this ViewModel and returns its LiveData unchanged.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.AccountBindDeviceRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.AccountBindDevice

class AccountBindDeviceListViewModel: ViewModel() {
    private val repository = AccountBindDeviceRepository()

    // 加载已绑定的设备列表
    fun getBindDeviceList(): LiveData<ApiResponse<List<AccountBindDevice>>> = repository.getBoundDevices()
    // 解绑设备
    fun unbindDevice(deviceId: String): LiveData<ApiResponse<Any>> = repository.unbindDevice(deviceId)
}
