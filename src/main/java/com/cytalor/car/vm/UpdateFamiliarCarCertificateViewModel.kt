/*
 * Updates a familiar car's certificate. It reuses CarAuthRepository to submit the change and read
 * back the auth result, and OssImageRepository to upload replacement images by path.
 */
package com.cytalor.car.vm

import app.car.api2.CarAuthRepository
import app.face.repository.OssImageRepository
import app.imagecompress.JsonUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.AddFamiliarCarAuthResult
import com.cytalor.car.bean.UpdateFamiliarCarCertificateRequestParams
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage

class UpdateFamiliarCarCertificateViewModel : ViewModel() {
    private val certificateRepository= CarAuthRepository()
    fun updateFamiliarCarCertificate(requestParams: UpdateFamiliarCarCertificateRequestParams): LiveData<ApiResponse<Any>> {
        // The params are sent as a JsonUtils map through submitAuthRequest, and the response body
        // is typed Any.
        return certificateRepository.submitAuthRequest(JsonUtils.instance.toMap(requestParams))
    }

    fun fetchFamiliarCarAuthResult(id: String?,certificatesType:Int): LiveData<ApiResponse<AddFamiliarCarAuthResult>> {
        // Same call as fetchFamiliarCarAuthResult in AddFamiliarCarAuthViewModel.
        return certificateRepository.addFamiliarCarAuth(id,certificatesType)
    }

    private val imageRepository= OssImageRepository()

    fun uploadImage(path: String?): LiveData<ApiResponse<OSSImage>> = imageRepository.uploadImage(path)
}
