/*
 * Keeps the two pay-password entries a screen fills in, sends both to the repository on submit,
 * and builds a masked prompt from the saved user's mobile.
 */
package com.cytalor.wallet.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.imagecompress.ObjectPrefs
import app.wallet.repository.PayPasswordRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User

class SetPayPasswordViewModel : ViewModel() {

    private val repository = PayPasswordRepository()

    /** 第一次输入的密码 */
    var payPassword: String? = null

    /** 第二次确认的密码 */
    var confirmPassword: String? = null

    /**
     * 提交设置支付密码
     */
    fun submitPassword(): LiveData<ApiResponse<Any>> {
        return repository.setPayPassword(payPassword, confirmPassword)
    }

    /**
     * 根据当前用户手机号生成提示文案，中间部分用星号遮盖
     */
    fun getMobileHint(): String {
        val user = ObjectPrefs.load(User::class.java)
        if (user == null || TextUtils.isEmpty(user.mobile)) {
            return "请为当前账号"
        }
        val mobile = user.mobile!!
        // Keeps the first three and last three characters around five fixed stars, so 12345678901
        // becomes 请为账号123*****901.
        return "请为账号" + mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length - 3)
    }
}
