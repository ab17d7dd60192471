/*
 * Reads familiar car data. It either fetches one car's details by id through getCookedCarDetail,
 * or fetches a page of cooperation routes by phone through getMatCarList, returning each LiveData
 * unchanged.
 */
package app.car.api2

import androidx.lifecycle.LiveData
import app.car.api.CarApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.car.bean.CooperationRoute
import com.cytalor.car.bean.FamiliarCarDetails
import com.cytalor.common.api.ApiResponse

class FamiliarCarRepository {
    //查看车辆详情
    fun getFamiliarCarDetails(id : String) : LiveData<ApiResponse<FamiliarCarDetails>>{
        val map = ParamMap()
        map.putNonEmpty("car_id",id)
        return HttpManager.createService(CarApi::class.java).getCookedCarDetail(map)
    }

    //获取传入车辆的路线
    fun getCooperationRoutes(phone : String,page:Int) : LiveData<ApiResponse<List<CooperationRoute>>>{
        val map = ParamMap()
        map.putNonEmpty("phone",phone)
        // The page number is passed as an Int, so paging is left to the caller and the server.
        map.putNonEmpty("page",page)
        return HttpManager.createService(CarApi::class.java).getMatCarList(map)
    }
}
