/*
 * Requests the location track of one waybill: getLocationTrack sends the waybill number plus three
 * Int switches that choose which location sources to include. The response data type is nullable.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderTrack
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class OrderTrackRepository {
    /**
     * 获取运单轨迹
     *
     * @param waybillSn 运单号
     * @param appLocation 是否获取APP定位
     * @param sinoiovLocation 是否获取中交兴路定位
     * @param shujuduLocation 是否获取数聚度定位
     */
    fun getLocationTrack(waybillSn: String?, appLocation: Int, sinoiovLocation: Int,
                         shujuduLocation: Int): LiveData<ApiResponse<OrderTrack?>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("waybill_sn", waybillSn)
        // Each source flag is passed as given, with no range check here.
        paramMap.putNonEmpty("app_location", appLocation)
        paramMap.putNonEmpty("sinoiov_location", sinoiovLocation)
        paramMap.putNonEmpty("shujudu_location", shujuduLocation)
        return HttpManager.createService(OrderApi::class.java).getWaybillLocation(paramMap)
    }
}
