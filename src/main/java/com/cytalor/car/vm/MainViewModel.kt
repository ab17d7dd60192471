/*
 * Backs the main screen. It reads the certification state, checks for an app update, and reports
 * device identifiers for push delivery. The device report builds its request directly through
 * HttpManager instead of going through a repository.
 */
package com.cytalor.car.vm

import app.face.repository.AppUpdateViewModel
import app.face.repository.CertificationRepository
import app.imagecompress.DeviceInfo
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import push.channel.PushManager2 as PushManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AppUpdate
import com.cytalor.common.bean.CertificationState

class MainViewModel : ViewModel() {
    private val certificationRepository=CertificationRepository()
    fun getCertificationState(): LiveData<ApiResponse<CertificationState>> {
        return certificationRepository.fetchCertificationState()
    }

    /**
     * The class is AppUpdateViewModel, but it is used here only as a repository that exposes
     * getAppUpdate.
     */
    private val appUpdateRepository=AppUpdateViewModel()
    fun getAppUpdate(): LiveData<ApiResponse<AppUpdate>>{
        return appUpdateRepository.getAppUpdate()
    }

    /**
     * 上报 设备信息
     */
    fun reportDeviceInfo():LiveData<ApiResponse<Any?>> {
        // Both values are read with the application context BaseApplication.sApp. The push client
        // id comes from the current push channel and the IMEI from DeviceInfo, and both go into
        // one ParamMap for uploadClientId.
        val param = ParamMap()
        param.putNonEmpty(
                "clientID",
                PushManager.getInstance().channel.getClientId(BaseApplication.sApp)
            )
        param.putNonEmpty("imei", DeviceInfo.getIMEI(BaseApplication.sApp))
        return HttpManager.createService(AppApi::class.java).uploadClientId(param)
    }
}
