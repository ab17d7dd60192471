/*
 * Builds the prompt that asks whether the user remembers the account, masking the mobile number of
 * the locally stored user.
 */
package com.cytalor.wallet.vm

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.imagecompress.ObjectPrefs
import app.face.repository.FaceRepository
import com.cytalor.common.bean.User

class DoYouRememberThePaymentPasswordViewModel : ViewModel() {
    private val faceRepository = FaceRepository()

    fun getMaskedMobileHint(): String {
        val user = ObjectPrefs.load(User::class.java)
        // Without a stored user or mobile number, the prompt leaves the number out.
        if (user == null || TextUtils.isEmpty(user.mobile)) {
            return "您是否记得账号"
        }

        val mobile = user.mobile!!
        // For 12345678901, this shows 123*****901: the first three and last three digits around
        // five stars.
        return "您是否记得账号${mobile.substring(0, 3)}*****${mobile.substring(mobile.length - 3)}"
    }

}
