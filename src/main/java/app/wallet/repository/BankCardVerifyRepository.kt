/*
 * Runs two verification calls. checkBankCardAuth sends phone and card_number, and verifySmsCode
 * sends phone, code and type. Each first checks its required fields. On the first empty one, it
 * returns a new MutableLiveData carrying a posted error instead of calling the server.
 */
package app.wallet.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.BankCardVerificationCode

/*
 * 钱包模块仓库类。
 */
class BankCardVerifyRepository {

  /**
   * 校验银行卡接口
   *
   * @param phone 手机号码
   * @param card_number 银行卡号
   */
  fun checkBankCardAuth(phone: String?, card_number: String): LiveData<ApiResponse<BankCardVerificationCode>> {
    val result = MutableLiveData<ApiResponse<BankCardVerificationCode>>()
    // Phone is checked before the card number. A call missing both therefore reports only the
    // phone error. A null phone counts as empty.
    if (TextUtils.isEmpty(phone)) {
      result.postValue(ApiResponse.error("手机号码不能为空"))
      return result
    }
    if (TextUtils.isEmpty(card_number)) {
      result.postValue(ApiResponse.error("银行卡号码不能为空"))
      return result
    }
    val map = ParamMap().apply {
      putNonEmpty("phone", phone)
      putNonEmpty("card_number", card_number)
    }
    return HttpManager.createService(WalletApi::class.java).checkBankCardAuth(map)
  }

  /**
   * 校验短信验证码
   *
   * @param phone 手机号码
   * @param code 验证码
   * @param type 类型
   */
  fun verifySmsCode(phone: String?, code: String?, type: String?): LiveData<ApiResponse<Any>> {
    val result = MutableLiveData<ApiResponse<Any>>()
    if (TextUtils.isEmpty(phone)) {
      result.postValue(ApiResponse.error("手机号码不能为空"))
      return result
    }
    if (TextUtils.isEmpty(code)) {
      result.postValue(ApiResponse.error("校验码不能为空"))
      return result
    }
    val map = ParamMap().apply {
      putNonEmpty("phone", phone)
      putNonEmpty("code", code)
      // Unlike phone and code, type is not validated before it is handed to putNonEmpty. A null
      // type reaches that call.
      putNonEmpty("type", type)
    }
    return HttpManager.createService(WalletApi::class.java).checkSmsCode(map)
  }


}
