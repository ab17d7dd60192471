/*
 * Fetches the user's QR code and sends a scanned code string on to the repository, each as
 * LiveData wrapped in ApiResponse.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.QrCodeRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.QrCode

class QRCodeViewModel : ViewModel() {

    private val repository = QrCodeRepository()

    // 二维码
    fun getQrCode(): LiveData<ApiResponse<QrCode>> = repository.getQrCode()
    fun scanQrCode(qrCode: String?): LiveData<ApiResponse<Any>> = repository.queryByMobile(qrCode)
}
