/*
 * Gives the UI one object for loading and submitting company authentication, uploading an image
 * and recognizing an ID card. Each method forwards its arguments straight to a repository and
 * returns that repository's LiveData unchanged. The caller observes the LiveData to get the
 * ApiResponse. No state is kept here besides the two repository instances.
 */
package com.cytalor.auth.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.module.auth.repository.AuthRepository
import app.face.repository.OssImageRepository
import com.cytalor.auth.bean.UserAuth
import com.cytalor.auth.bean.UserAuthRequestParams
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.IDCardAuthData
import com.cytalor.common.bean.OSSImage

class UserAuthViewModel : ViewModel() {

    private val authRepository = AuthRepository()
    private val imageRepository = OssImageRepository()

    fun getUserAuth(): LiveData<ApiResponse<UserAuth>> {
        return authRepository.fetchCompanyAuth()
    }

    fun submitUserAuth(httpParams: UserAuthRequestParams): LiveData<ApiResponse<Any>> {
        return authRepository.submitCompanyAuth(httpParams)
    }

    fun uploadImage(filePath: String?): LiveData<ApiResponse<OSSImage>> {
        return imageRepository.uploadImage(filePath)
    }

    /**
     * id_card_side is passed through without checking; what values it accepts is up to
     * AuthRepository.
     */
    fun recognizeIdCard(id_card_img: String, id_card_side: String):LiveData<ApiResponse<IDCardAuthData>> {
        return authRepository.recognizeIdCard(id_card_img,id_card_side)
    }
}
