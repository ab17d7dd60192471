/*
 * Lets the shipment-remark screen upload an image by passing a local file path, which may be null,
 * to OssImageRepository and returning its LiveData result.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OssImageRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage

class ShipmentsRemarkViewModel : ViewModel() {

    private val repository = OssImageRepository()

    /**
     * 图片上传
     */
    fun uploadRemarkImage(path: String?): LiveData<ApiResponse<OSSImage>> {
        return repository.uploadImage(path)
    }
}
