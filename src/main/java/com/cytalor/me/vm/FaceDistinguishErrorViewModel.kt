/*
 * Serves the face-recognition error screen from one FaceRepository and passes each LiveData result
 * through unchanged.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FaceRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Face
import com.cytalor.common.bean.FaceInfo

class FaceDistinguishErrorViewModel: ViewModel() {

    private val repository = FaceRepository()

    /**
     * Asks the repository on each call, and nothing is cached here.
     */
    fun getFaceInfo(): LiveData<ApiResponse<FaceInfo>> = repository.getFaceInfo()
    // 加载人脸识别的参数
    fun getFace(): LiveData<ApiResponse<Face>> = repository.getFace()

}
