/*
 * Loads one page of call records. The page number goes into a ParamMap that is posted through
 * CargoApi's getAllCallRecord, and its LiveData response is returned unchanged.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import app.cargo.api.CargoApi
import app.module.base.ui.TitleBarBase
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog

class CallLogRepository : TitleBarBase() {
    fun getCallLogs(page: Int): LiveData<ApiResponse<List<CallLog>>> {
        val params = ParamMap()
        params.putNonEmpty("page", page)

        return HttpManager.createService(CargoApi::class.java).getAllCallRecord(params)
    }

}
