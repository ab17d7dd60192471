/*
 * Wraps two HomeApi calls that take no parameters: getHome loads the home page data and
 * getMsgCount loads the notice count. Each method builds an empty ParamMap, creates the service on
 * every call and returns its LiveData unchanged.
 */
package app.home.route.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.home.api.HomeApi
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.Home
import com.cytalor.home.bean.MsgCount

/**
 * @Description 首页
 */
class HomeRepository {
    /**
     * 首页基础信息
     */
    fun getHome(): LiveData<ApiResponse<Home>> {
        val okCargoParams: ParamMap = ParamMap()

        return HttpManager.createService(HomeApi::class.java)
            .getHomePage(
                okCargoParams
            )
    }

    /**
     * 获取消息数量
     */
    fun getMsgCount(): LiveData<ApiResponse<MsgCount>> {
        val okCargoParams: ParamMap = ParamMap()
        return HttpManager.createService(HomeApi::class.java)
            .getNoticeIndex(
                okCargoParams
            )
    }
}
