/*
 * Fetches car source details by putting the car id and an optional phone into a ParamMap and
 * returning the getCarSourceDetail LiveData unchanged; the class holds no state.
 */
package app.car.api2

import androidx.lifecycle.LiveData
import app.car.api.CarApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.common.api.ApiResponse

class CarSourceRepository {
    //查看车辆详情
    fun getCarSourceDetails(id : String,phone:String?) : LiveData<ApiResponse<CarSourceDetails>>{
        val map = ParamMap()
        map.putNonEmpty("car_id",id)
        map.putNonEmpty("phone",phone)
        return HttpManager.createService(CarApi::class.java).getCarSourceDetail(map)
    }
}
