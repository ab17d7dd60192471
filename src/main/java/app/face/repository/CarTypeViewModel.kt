/*
 * Fetches car-type picker data from AppApi.getCarType and hands back the service's LiveData
 * unchanged.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DialogCarType
import app.module.base.ui.TitleBarBase

/**
 *  车型选择器的ViewModel
 */
class CarTypeViewModel : TitleBarBase() {

    /**
     * 获取车型列表
     */
    fun getCarType(): LiveData<ApiResponse<DialogCarType>> {

        // The request carries no parameters, because the apply block adds nothing.
        val params = ParamMap().apply {

        }
        return HttpManager.createService(AppApi::class.java).getCarType(params)
    }
}
