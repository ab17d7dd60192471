/*
 * Supports the add-vehicle form. Vehicle details and the add request go to one repository, while
 * photo uploads go to a separate image repository, and every result comes back as LiveData wrapped
 * in ApiResponse.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OssImageRepository
import app.user.repository.VehicleRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage
import com.cytalor.me.bean.AddVehicleRequestParams
import com.cytalor.me.bean.VehicleDetails

class AddVehicleViewModel: ViewModel() {

    private val repository = VehicleRepository()
    /**
     * Used only by uploadImage, so no vehicle call goes through it.
     */
    private val imageRepository = OssImageRepository()

    // 根据车辆ID拿车辆对应信息
    fun getVehicleDetails(vehicleId: String?): LiveData<ApiResponse<VehicleDetails>> = repository.getVehicleDetails(vehicleId)
    // 上传图片到OSS
    fun uploadImage(file: String?): LiveData<ApiResponse<OSSImage>> = imageRepository.uploadImage(file)
    // 添加车辆
    fun addVehicle(params: AddVehicleRequestParams): LiveData<ApiResponse<Any>> = repository.addVehicle(params)
}
