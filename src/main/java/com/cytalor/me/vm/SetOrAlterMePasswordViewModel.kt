/*
 * Fetches the password reset state and sends password changes. All three password strings pass to
 * the repository unchecked and may be null, so no matching or length check happens here.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.PasswordRepository
import com.cytalor.common.api.ApiResponse

class SetOrAlterMePasswordViewModel: ViewModel() {

    private val repository = PasswordRepository()

    fun fetchPasswordStatus(): LiveData<ApiResponse<Any>> = repository.getResetState()
    fun alterPassword(oldPassword: String?, newPassword: String?, confirmPassword: String?): LiveData<ApiResponse<Any>> = repository.resetPassword(oldPassword, newPassword, confirmPassword)
}
