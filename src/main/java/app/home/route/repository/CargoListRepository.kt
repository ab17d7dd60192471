/*
 * Requests one page of cargo matched to the given id through HomeApi.getMatchInfo. It sends id,
 * page, match_type and type as request parameters and returns the call's LiveData unchanged,
 * leaving paging and the meaning of the type codes to the caller.
 */
package app.home.route.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.home.api.HomeApi
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Cargo

/**
 * @Description 货源列表
 */
class CargoListRepository {

    /**
     * 匹配货源列表
     */
    fun getCargoList(page:Int, id: String, match_type:Int, type:Int): LiveData<ApiResponse<List<Cargo>>> {
        val okCargoParams: ParamMap = ParamMap()

        okCargoParams.putNonEmpty("id", id)
        okCargoParams.putNonEmpty("page",page)
        okCargoParams.putNonEmpty("match_type",match_type)
        okCargoParams.putNonEmpty("type",type)
        return HttpManager.createService(HomeApi::class.java)
            .getMatchInfo(
                okCargoParams
            )
    }
}
