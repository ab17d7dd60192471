/*
 * Reads the devices bound to the account and unbinds one by id. Each call builds a fresh ParamMap,
 * passes it to the MeApi service from HttpManager and returns that call's LiveData as is.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.AccountBindDevice
import me.api.MeApi

/**
 * 查看已绑定设备列表
 */
class AccountBindDeviceRepository {

    fun getBoundDevices(): LiveData<ApiResponse<List<AccountBindDevice>>> {
        val paramMap = ParamMap()
        return HttpManager.createService(MeApi::class.java).getDeviceList(paramMap)
    }

    fun unbindDevice(deviceId: String): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("device_id", deviceId)
        return HttpManager.createService(MeApi::class.java).removeDevice(paramMap)
    }
}
