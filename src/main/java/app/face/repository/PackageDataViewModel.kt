/*
 * Fetches the package-type list from AppApi.getPackageList and returns the service's LiveData of
 * PackageData items.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PackageData

class PackageDataViewModel {

    /**
     *  获取类型包裹表
     *
     */
    fun getPackageData(): LiveData<ApiResponse<List<PackageData>>> {

        // The map is empty, so the request sends no fields.
        val params = ParamMap().apply {
        }

        return HttpManager.createService(AppApi::class.java).getPackageList(params)
    }
}
