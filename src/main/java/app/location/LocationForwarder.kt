/*
 * Adapts AMap location callbacks into responses posted to a LocationLiveData. A missing fix, or
 * one with no province, city and district, becomes an error response; any other fix becomes a
 * success that carries the location.
 */
package app.location

import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.utils.map.LocationLiveData

class LocationForwarder(private val liveData: LocationLiveData): AMapLocationListener {

    override fun onLocationChanged(location: AMapLocation?) {
            when(location) {
                null -> {
                    LocationLiveData.postResponse(liveData, ApiResponse.error("定位失败，loc is null"))
                }
                else -> if(TextUtils.isEmpty(location.province) && TextUtils.isEmpty(location.city) && TextUtils.isEmpty(location.district)) {
                    LocationLiveData.postResponse(liveData, ApiResponse.error("定位失败，City is null${location.address}>${location.longitude}"))
                }
                else {
                    LocationLiveData.postResponse(liveData, ApiResponse.success("成功", location))
                }
            }
    }

}
