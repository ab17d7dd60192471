/*
 * A LiveData that wraps an AMap location client built on the application context. The client's
 * listener is a LocationForwarder built around this LiveData, and postResponse publishes a result
 * to observers. Locating starts only when requestLocation or startLocation is called, and stops
 * when the last active observer goes away.
 */
package com.cytalor.common.utils.map

import androidx.lifecycle.LiveData
import app.location.LocationForwarder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse

class LocationLiveData constructor(once: Boolean = true) :
    LiveData<ApiResponse<AMapLocation>>() {
    companion object {
        /**
         * Uses postValue, so it can be called from a background thread, and the value reaches
         * observers later on the main thread.
         */
        fun postResponse(data: LocationLiveData, response: ApiResponse<AMapLocation>) {
            data.postValue(response)
        }
    }

    /**
     * Set in init before createLocationOption reads it, so the constructor's once value is what
     * reaches isOnceLocation.
     */
    private var onceLocation = true

    val locationListener: AMapLocationListener =
        LocationForwarder(this)

    var locationClient: AMapLocationClient? = null

    init {
        onceLocation = once
        /**
         * 注入全局的Context
         **/
        locationClient = AMapLocationClient(BaseApplication.sApp)
        locationClient!!.setLocationOption(createLocationOption())
        locationClient!!.setLocationListener(locationListener)
    }

    /**
     * 创建定位参数
     */
    private fun createLocationOption(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
            isGpsFirst = false
            // In milliseconds: a 30000 timeout and a 2000 interval, and the interval matters only
            // when isOnceLocation is false.
            httpTimeOut = 30000
            interval = 2000
            isNeedAddress = true
            isOnceLocation = onceLocation
            isOnceLocationLatest = false
            // This is a static setter on the option class, so it is not applied to this instance
            // alone.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
            isSensorEnable = false
            isWifiScan = true
            isLocationCacheEnable = false
        }
    }

    fun stopLocation() {
        locationClient?.stopLocation()
    }

    fun startLocation() {
        locationClient?.startLocation()
    }

    /**
     * Becoming active does not start locating, so callers must call requestLocation themselves.
     */
    override fun onActive() {
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
        // Stops the client whenever no observer is active, so a later request must start it again.
        stopLocation()
    }

    fun requestLocation() {
        startLocation()
    }
}
