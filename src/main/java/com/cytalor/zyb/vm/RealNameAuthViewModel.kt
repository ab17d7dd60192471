/*
 * Submits a real name and a driver's license value to IdentityRepository.verifyIdentity and
 * returns the response as LiveData.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.IdentityRepository
import com.cytalor.common.api.ApiResponse

/**
 * 实名认证：VM
 *
 */
class RealNameAuthViewModel : ViewModel() {

    private val repository = IdentityRepository()

    fun submitAuth(realName: String, driversLicense: String): LiveData<ApiResponse<Any>> = repository.verifyIdentity(realName, driversLicense)
}
