/*
 * Wraps MessageRepository for the notice message screen, covering the paged list, detail lookup by
 * aid and the clear action.
 */
package com.cytalor.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.home.route.repository.MessageRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.MessageDetails
import com.cytalor.home.bean.NoticeMessage

/**
 * 消息-通告消息
 */
class NoticeMessageViewModel : ViewModel() {

    private val repository = MessageRepository()

    fun getNoticeMessages(page: Int): LiveData<ApiResponse<List<NoticeMessage>>> {
        return repository.getMessages(page)
    }

    fun clearNoticeMessages(): LiveData<ApiResponse<Any>> {
        // Clearing is done by markAllRead on the repository. The screen empties its list when this
        // reports success.
        return repository.markAllRead()
    }

    fun getMessageDetails(aid: String): LiveData<ApiResponse<MessageDetails>> {
        return repository.getMessageDetail(aid)
    }


}
