/*
 * Sets the login password by sending an SMS code and the new password to
 * AccountRepository.changePassword; it extends BaseViewModel.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import app.repository.AccountRepository
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User

/**
 * 设置登录密码的vm
 *
 */
class SetLoginPasswordViewModel : BaseViewModel() {

    private val repository = AccountRepository()

    fun setPassword(smsCode: String, loginPassword3: String): LiveData<ApiResponse<User>> = repository.changePassword(smsCode, loginPassword3)

}
