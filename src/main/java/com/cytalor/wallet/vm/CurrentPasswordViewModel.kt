/*
 * Checks the entered current password by passing it to the password repository and returning its
 * LiveData response for the screen to observe.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.PasswordRepository
import com.cytalor.common.api.ApiResponse

class CurrentPasswordViewModel : ViewModel() {

    private val repository = PasswordRepository()

    fun verifyCurrentPassword(currentPassword: String?): LiveData<ApiResponse<Any>> {
        return repository.checkPassword(currentPassword)
    }

}
