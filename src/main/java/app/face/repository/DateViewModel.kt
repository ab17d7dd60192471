/*
 * Fetches date-time picker data from AppApi.getLoadDateTime, passing the caller's type, and
 * returns the service's LiveData.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DialogDate
import app.module.base.ui.TitleBarBase

/**
 *  日期时间选择器的ViewModel
 */
class DateViewModel : TitleBarBase() {

    /**
     * 获取时间
     */
    fun getDate(type: Int): LiveData<ApiResponse<DialogDate>> {

        val params = ParamMap().apply {

            // type is forwarded as given, and this class does not check its range.
            putNonEmpty("type", type)
        }
        return HttpManager.createService(AppApi::class.java).getLoadDateTime(params)
    }
}
