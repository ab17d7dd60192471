/*
 * Backs the screen for choosing how to change the payment password. Every call goes to one face
 * repository: the two face records, the channel setting stored under "face_channel", and starting
 * the check, whose outcome arrives through the success or error callback.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FaceRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.EsignFace
import com.cytalor.common.bean.Face

class SelectPayPasswordModifyMannerViewModel : ViewModel() {

    private val faceRepository = FaceRepository()

    fun getEsignFace(): LiveData<ApiResponse<EsignFace>> {
        return faceRepository.getEsignFace()
    }

    fun getFace(): LiveData<ApiResponse<Face>> {
        return faceRepository.getFace()
    }

    fun getFaceChannel(): String {
        return faceRepository.getString("face_channel")
    }

    fun startFaceVerification(
        success: () -> Unit,
        error: (String) -> Unit
    ) {
        faceRepository.checkFace(success, error)
    }

}
