/*
 * Loads a list of FreeBusinessCardSelectVehicle items from MeApi's getCarSelect call with an empty
 * ParamMap and returns that call's LiveData unchanged.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle
import me.api.MeApi

class FreeCardVehicleRepository {

    fun getFreeCardVehicles(): LiveData<ApiResponse<List<FreeBusinessCardSelectVehicle>>> {
        val paramMap = ParamMap()
        return HttpManager.createService(MeApi::class.java).getCarSelect(paramMap)
    }
}
