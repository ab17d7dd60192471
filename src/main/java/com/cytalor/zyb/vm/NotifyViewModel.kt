/*
 * Fetches one message's details by its aid string from MessageRepository and hands the resulting
 * LiveData to the caller.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.home.route.repository.MessageRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.MessageDetails

/**
 * 消息详情
 *
 */
class NotifyViewModel : ViewModel() {

    private val repository = MessageRepository()

    fun getMessageDetails(aid: String):LiveData<ApiResponse<MessageDetails>> = repository.getMessageDetail(aid)


}
