/*
 * Login steps over one UserRepository: request an SMS code for a phone number, then log in with a
 * password or with a code.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.UserRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User

class LoginViewModel : ViewModel() {

    private val repository: UserRepository = UserRepository()

    fun sendVerificationCode(phoneNumber: String): LiveData<ApiResponse<Any>> {
        return repository.sendSmsCode(phoneNumber)
    }

    fun loginByPassword(phoneNumber: String, password: String): LiveData<ApiResponse<User>> {
        return repository.loginWithPassword(phoneNumber, password)
    }

    /**
     * The second argument, named password, is forwarded to loginWithCode, so callers pass the SMS
     * code here.
     */
    fun loginByCode(phoneNumber: String, password: String): LiveData<ApiResponse<User>> {
        return repository.loginWithCode(phoneNumber, password)
    }

}
