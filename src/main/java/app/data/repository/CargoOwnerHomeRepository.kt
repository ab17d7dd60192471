/*
 * Loads a cargo owner's home page data by posting the owner's id and a data_from value to
 * CargoApi's getConsignorDetail.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import app.cargo.api.CargoApi
import app.module.base.ui.TitleBarBase
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.cargo.bean.CargoOwnerHome
import com.cytalor.common.api.ApiResponse

class CargoOwnerHomeRepository : TitleBarBase() {
    /**
     * userId is sent under the key user_id, and data_from is sent under its own name.
     */
    fun getCargoOwnerHome(userId :Int,data_from:String): LiveData<ApiResponse<CargoOwnerHome>> {
        val params = ParamMap()
        params.putNonEmpty("user_id", userId)
        params.putNonEmpty("data_from", data_from)

        return HttpManager.createService(CargoApi::class.java).getConsignorDetail(params)
    }
}
