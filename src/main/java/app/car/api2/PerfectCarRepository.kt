/*
 * Loads and saves the completion form for a familiar car. It reads the existing data by maturing
 * car id, then submits the caller's map of edited fields as it is to completeMaturingCar.
 */
package app.car.api2

import androidx.lifecycle.LiveData
import app.car.api.CarApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.car.bean.PerfectTheCarInformation
import com.cytalor.common.api.ApiResponse

class PerfectCarRepository {

    //获取完善车辆信息
    fun getPerfectCarInfo(id: String): LiveData<ApiResponse<PerfectTheCarInformation>> {
        val map = ParamMap()
        map.putNonEmpty("maturing_car_id", id)
        // The id goes under maturing_car_id, but the CarApi method called is getCarRoute.
        return HttpManager.createService(CarApi::class.java).getCarRoute(map)
    }

    //提交路线完善熟车信息
    fun submitPerfectCarInfo(record: Map<String, Any>?): LiveData<ApiResponse<Any>> {
        val map = ParamMap()
        map.putMapNonEmpty(record)
        return HttpManager.createService(CarApi::class.java).completeMaturingCar(map)
    }
}
