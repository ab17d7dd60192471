/*
 * Supports opening a merchant account from ID card images. uploadImage sends a local image path
 * through the image repository and returns an OSSImage, while openMerchant sends an id with the
 * front and back image URLs through the ID card repository.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OssImageRepository
import app.wallet.repository.IdCardRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage

class OpenInternetMerchantViewModel : ViewModel() {

    private val merchantRepository = IdCardRepository()
    private val imageRepository = OssImageRepository()

    fun openMerchant(
        id: String,
        idCardFrontImgUrl: String?,
        idCardBackImgUrl: String?
    ): LiveData<ApiResponse<Any>> {
        return merchantRepository.uploadIdCard(
            id,
            idCardFrontImgUrl,
            idCardBackImgUrl
        )
    }

    fun uploadImage(imgPath: String?): LiveData<ApiResponse<OSSImage>> {
        return imageRepository.uploadImage(imgPath)
    }

}
