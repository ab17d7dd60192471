/*
 * Checks a payment password through /wallet/checkPassword. An empty or null password is rejected
 * locally with a posted error, and no request is made.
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
class PasswordRepository {

  /**
   * 校验支付密码是否正确
   *
   * @param password 支付密码
   */
  fun checkPassword(password: String?): LiveData<ApiResponse<Any>> {
    // This LiveData exists only to carry the validation error. When the password is present, it is
    // dropped and the API's LiveData is returned instead.
    val result = MutableLiveData<ApiResponse<Any>>()
    if (TextUtils.isEmpty(password)) {
      result.postValue(ApiResponse.error("密码不能为空"))
      return result
    }
    val requestParams = ParamMap().apply {
      putNonEmpty("password", password)
    }
    return HttpManager.createService(WalletApi::class.java).checkPayPassword(requestParams)
  }


}
