/*
 * Drives the SMS confirmation step for the payment password. It masks the stored user's mobile
 * number in a hint, asks the SMS repository to send a code to that number and submits the entered
 * code to the verification repository, and it can also fetch face records.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.imagecompress.ObjectPrefs
import app.face.repository.FaceRepository
import app.wallet.repository.BankCardVerifyRepository as BankCardVerificationRepository
import app.wallet.repository.SmsRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Face
import com.cytalor.common.bean.User

class PayPasswordSMSVerifyViewModel : ViewModel() {

    private val smsRepository = SmsRepository()
    private val codeRepository = BankCardVerificationRepository()
    private val faceRepository = FaceRepository()

    /**
     * Loaded once when the view model is created, so every method reads this copy rather than the
     * current stored user.
     */
    private val user = ObjectPrefs.load(User::class.java)

    fun getUserMobile(): String? = user?.mobile

    fun getSmsHint(): String {
        getUserMobile()?.takeIf { it.isNotEmpty() }?.let {
            // For 12345678901, the hint shows 123******01: the first three and last two digits. An
            // empty or missing number falls back to the generic wording.
            return "本次操作需要短信确认，请输入${it.substring(0, 3)}******${it.substring(it.length - 2, it.length)}收到的短信验证码"
        }
        return "本次操作需要短信确认，请输入本账号绑定的手机号收到的短信验证码"
    }

    fun getFace(): LiveData<ApiResponse<Face>> = faceRepository.getFace()

    fun sendSmsCode(): LiveData<ApiResponse<Any>> {
        return smsRepository.sendSmsCode(getUserMobile(), 3)
    }

    fun verifySmsCode(smsCode: String?): LiveData<ApiResponse<Any>> {
        return codeRepository.verifySmsCode(getUserMobile(), smsCode, null)
    }

}
