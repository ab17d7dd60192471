/*
 * Gives the car screen a single call that forwards to CertificationRepository to read the user's
 * certification state.
 */
package com.cytalor.car.vm

import app.face.repository.CertificationRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState

class CarViewModel : ViewModel() {
    private val certificationRepository= CertificationRepository()
    fun getCertificationState(): LiveData<ApiResponse<CertificationState>> {
        return certificationRepository.fetchCertificationState()
    }
}
