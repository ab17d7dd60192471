/*
 * Fetches one page of feedback records from MeApi, putting the page number under "page" and the
 * page size under "page_size", with a page size of 20 unless the caller gives one.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.Feedback
import me.api.MeApi

/**
 * 反馈记录列表
 */
class FeedbackListRepository {

    fun getFeedbackList(page: Int, pageSize: Int = 20): LiveData<ApiResponse<List<Feedback>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("page_size", pageSize)
        return HttpManager.createService(MeApi::class.java).getFeedbackList(paramMap)
    }
}
