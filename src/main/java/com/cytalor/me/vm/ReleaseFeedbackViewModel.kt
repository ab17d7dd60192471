/*
 * Backs feedback submission with two repositories. uploadImage hands a file path to the image
 * repository, and submitFeedback sends the text plus an image URL that the signature allows to be
 * null.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OssImageRepository
import app.user.repository.FeedbackSubmitRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage

class ReleaseFeedbackViewModel: ViewModel() {

    private val feedbackRepository = FeedbackSubmitRepository()
    private val imageRepository = OssImageRepository()

    // 提交反馈
    fun submitFeedback(text: String, imageUrl: String?): LiveData<ApiResponse<Any>> = feedbackRepository.submitFeedback(text, imageUrl)
    // 上传图片
    fun uploadImage(file: String?): LiveData<ApiResponse<OSSImage>> = imageRepository.uploadImage(file)
}
