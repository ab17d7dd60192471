/*
 * Records a call against an order and drops requests that come within 600 ms of the previous
 * attempt. The throttle state belongs to each instance, so callers must reuse one repository for
 * the limit to take effect.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse

class OrderRepository {

    private var lastCallTime: Long = 0
    private var minIntervalMillis: Long = 600


    /**
     * lastCallTime is updated even when the check fails, so repeated taps keep the window open.
     * For example, calls at 0, 400 and 800 ms after a first accepted call are all rejected,
     * because each is under 600 ms from the one before.
     */
    fun isIntervalElapsed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastCallTime >= minIntervalMillis
        lastCallTime = currentTime
        return elapsed
    }


    fun submitCall(callType: Int, orderId: String?, dataFrom: String? = null, goodsId: String? = null): LiveData<ApiResponse<String>> {

        val liveData = MutableLiveData<ApiResponse<String>>()
        // A throttled call gets an error response built from null right away, instead of a network
        // request.
        if (!isIntervalElapsed()) {
            liveData.postValue(ApiResponse.error(null))
            return liveData
        }


        val params = ParamMap()
        params.put("call_type", callType)
        params.putNonEmpty("order_id", orderId)
        params.putNonEmpty("data_from", dataFrom)
        params.putNonEmpty("goods_id", goodsId)
        return HttpManager.createService(AppApi::class.java).insertCallRecord(params)
    }


}
