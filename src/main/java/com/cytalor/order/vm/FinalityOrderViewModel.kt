/*
 * Supports the waybill completion step: getOssImage uploads one Base64 image and returns an
 * OSSImage record, and uploadFinalityImages submits a list of image strings with a type and
 * remark. It also reads a waybill's stored images and checks its invoice and employment-contract
 * status. The app.order.network OrderRepository is imported under the alias
 * FinalityOrderRepository to keep it apart from app.face.repository.OrderRepository, which other
 * ViewModels here use.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OssImageRepository
import app.order.network.OrderRepository as FinalityOrderRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage
import com.cytalor.order.bean.VerifyEmployContractResult
import com.cytalor.order.bean.VerifyIsInvoiceResult

/**
 *  运单完成
 */
class FinalityOrderViewModel : ViewModel() {
    /**
     * Uses the alias, so this is app.order.network.OrderRepository.
     */
    private val finalityRepository = FinalityOrderRepository()
    private val ossImageRepository = OssImageRepository()


    /**
     * Sends the image strings as given, with type and remark, through submitRemark, and does not
     * upload any file data itself.
     */
    fun uploadFinalityImages(waybillSn: String?, type: Int, images: List<String>, remark: String?): LiveData<ApiResponse<Any>> {
        return finalityRepository.submitRemark(waybillSn, type, images, remark)
    }

    /**
     * The file content arrives as a Base64 string and is handed to uploadImage unchanged.
     */
    fun getOssImage(
        fileBase64: String?
    ): LiveData<ApiResponse<OSSImage>> {
        return ossImageRepository.uploadImage(fileBase64)
    }

    /**
     * Reads a waybill's image list through getWaybillNumbers.
     */
    fun getFinalityImages(order_sn: String?): LiveData<ApiResponse<List<String>>> {
        return finalityRepository.getWaybillNumbers(order_sn)
    }


    /**
     * Both checks take only order_sn and return typed result beans.
     */
    fun verifyInvoice(order_sn: String?): LiveData<ApiResponse<VerifyIsInvoiceResult>> {
        return finalityRepository.verifyInvoice(order_sn)
    }

    fun verifyEmployContract(order_sn: String?): LiveData<ApiResponse<VerifyEmployContractResult>> {
        return finalityRepository.verifyEmployContract(order_sn)
    }


}
