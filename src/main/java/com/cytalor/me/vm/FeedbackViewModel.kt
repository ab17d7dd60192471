/*
 * Loads the feedback list one page at a time, passing the page number to the repository as given
 * with no range check here.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.FeedbackListRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.Feedback

class FeedbackViewModel: ViewModel() {

    private val repository = FeedbackListRepository()

    // 根据页码加载反馈列表
    fun getFeedbackList(page: Int): LiveData<ApiResponse<List<Feedback>>> = repository.getFeedbackList(page)

}
