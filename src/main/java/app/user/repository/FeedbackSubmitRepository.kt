/*
 * Submits feedback text with an optional image value to MeApi, but checks the text first.
 */
package app.user.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import me.api.MeApi

class FeedbackSubmitRepository {

    fun submitFeedback(text: String, img: String?): LiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        // TextUtils.isEmpty is true only for null or zero length, so whitespace-only text still
        // goes out; on empty text no request is made and the error is posted asynchronously.
        if (TextUtils.isEmpty(text)) {
            data.postValue(ApiResponse.error("请输入您要反馈的内容"))
            return data
        }
        val paramMap = ParamMap()
        paramMap.putNonEmpty("question", text)
        paramMap.putNonEmpty("img", img)
        return HttpManager.createService(MeApi::class.java).submitFeedback(paramMap)
    }
}
