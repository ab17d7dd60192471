/*
 * Wraps AuthRepository for device authorization: checkAuthorization calls authorizeDevice with no
 * input, and authorize sends a code to verifyCode.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AuthRepository
import com.cytalor.common.api.ApiResponse

class EquipmentAuthorizationViewModel : ViewModel() {

    private val repository = AuthRepository()

    fun checkAuthorization(): LiveData<ApiResponse<Any>> = repository.authorizeDevice()

    fun authorize(code: String): LiveData<ApiResponse<Any>> = repository.verifyCode(code)
}
