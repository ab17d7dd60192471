/*
 * Gathers what the bank card verification choice screen needs: the user's cards, the face records,
 * a title built from the locally stored user, and the face channel setting. Face verification is
 * started through the face repository and reports back through the success or error callback.
 */
package com.cytalor.wallet.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.imagecompress.ObjectPrefs
import app.face.repository.FaceRepository
import app.wallet.repository.MyBankCardRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.EsignFace
import com.cytalor.common.bean.Face
import com.cytalor.common.bean.User
import com.cytalor.wallet.bean.MyBankCard

class BankCardVerificationSortViewModel : ViewModel() {
    private val bankCardRepository = MyBankCardRepository()
    private val verificationRepository = FaceRepository()

    fun getEsignFace(): LiveData<ApiResponse<EsignFace>> {
        return verificationRepository.getEsignFace()
    }

    fun getMyBankCards(): LiveData<ApiResponse<List<MyBankCard>>> {
        return bankCardRepository.getMyBankCards()
    }

    fun getFace(): LiveData<ApiResponse<Face>> {
        return verificationRepository.getFace()
    }

    fun getBankCardTitle(): String {
        val user = ObjectPrefs.load(User::class.java)
        // The generic title is used when no user is stored or the name has at most one character,
        // since the personal title starts from the name's second character.
        if (user == null || TextUtils.isEmpty(user.name) || user.name!!.length <= 1) {
            return "绑定本人的银行卡信息验证身份"
        }
        // For a three-character name, the title begins with its last two characters, followed by
        // the fixed suffix.
        return user.name!!.substring(1, user.name!!.length) + "的银行卡信息验证身份"
    }

    fun getFaceChannel(): String {
        return verificationRepository.getString("face_channel")
    }

    fun startFaceVerification(
        success: () -> Unit,
        error: (String) -> Unit
    ) {
        verificationRepository.checkFace(success, error)
    }
}
