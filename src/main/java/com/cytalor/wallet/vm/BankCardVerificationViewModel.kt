/*
 * Wraps the bank card verification repository for the card verification screen. One call checks a
 * card against the owner's ID card number and returns a verification code result; the other
 * submits an SMS code.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.BankCardVerifyRepository as BankCardVerificationRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.BankCardVerificationCode

class BankCardVerificationViewModel : ViewModel() {

    private val repository = BankCardVerificationRepository()

    fun sendVerificationCode(phoneNumber: String?, code: String?): LiveData<ApiResponse<Any>> {
        // This submits the phone number and code for checking rather than sending a code. It
        // passes the string "1" as the third argument, where the SMS view model passes null.
        return repository.verifySmsCode(phoneNumber, code, java.lang.String.valueOf(1))
    }

    fun getVerificationCode(
        bankCardOwnerIdCardNumber: String?,
        card_number: String
    ): LiveData<ApiResponse<BankCardVerificationCode>> {
        return repository.checkBankCardAuth(bankCardOwnerIdCardNumber, card_number)
    }

}
