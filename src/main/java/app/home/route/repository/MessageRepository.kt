/*
 * Offers three notice operations, each a single HomeApi call returning LiveData: the paged notice
 * list, clearing notices, and one notice's detail. Only the list and detail calls send parameters.
 */
package app.home.route.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.home.api.HomeApi
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.MessageDetails
import com.cytalor.home.bean.NoticeMessage

/**
 * @Description 消息
 */
class MessageRepository {
    /***
     * 消息列表
     */
    fun getMessages(page: Int): LiveData<ApiResponse<List<NoticeMessage>>> {
        val okCargoParams: ParamMap = ParamMap()
        // The page number comes from the caller, which tracks how far the list has loaded.
        okCargoParams.putNonEmpty("page", page)
        return HttpManager.createService(HomeApi::class.java)
            .getNoticeList(
                okCargoParams
            )
    }

    /***
     * 删除所有消息
     */
    fun markAllRead(): LiveData<ApiResponse<Any>> {
        // An empty parameter map goes to deleteNotice, so no single notice is targeted.
        val okCargoParams: ParamMap = ParamMap()
        return HttpManager.createService(HomeApi::class.java)
            .deleteNotice(
                okCargoParams
            )
    }

    /***
     * 详情
     */
    fun getMessageDetail(aid: String): LiveData<ApiResponse<MessageDetails> > {
        val okCargoParams: ParamMap = ParamMap()
        // aid identifies the notice whose detail is requested.
        okCargoParams.putNonEmpty("aid",aid)
        return HttpManager.createService(HomeApi::class.java)
            .getNoticeDetail(
                okCargoParams
            )
    }
}
