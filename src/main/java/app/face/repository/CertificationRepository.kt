/*
 * Requests the personal certification status through the API service with an empty parameter map
 * and hands back the LiveData that the service returns.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState

class CertificationRepository {

    fun fetchCertificationState():LiveData<ApiResponse<CertificationState>>{
        val request = ParamMap()
        return HttpManager.createService(AppApi::class.java).getPersonalCertStatus(request)
    }

}
