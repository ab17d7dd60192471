/*
 * Requests an SMS verification code for a mobile number. An empty or null number is rejected
 * locally before WalletApi.sendSmsCode is called.
 */
package app.wallet.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse

/*
 * 钱包模块仓库类。
 */
class SmsRepository {

  /**
   * 发送短信验证码
   *
   * @param mobile 手机号码
   * @param type 验证码类型
   */
  fun sendSmsCode(mobile: String?, type: Int): LiveData<ApiResponse<Any>> {
    val result = MutableLiveData<ApiResponse<Any>>()
    if (TextUtils.isEmpty(mobile)) {
      result.postValue(ApiResponse.error("请输入手机号码"))
      return result
    }
    val requestParams = ParamMap().apply {
      putNonEmpty("mobile", mobile)
      // type is an Int chosen by the caller and sent as is. This method never checks it.
      putNonEmpty("type", type)
    }
    return HttpManager.createService(WalletApi::class.java).sendSmsCode(requestParams)
  }

}
