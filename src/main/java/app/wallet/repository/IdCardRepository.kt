/*
 * Uploads front and back ID-card image strings together with an id, posting them to
 * /openInternetBankAccount. Missing images are caught locally: front is checked before back.
 * Either failure returns a new MutableLiveData holding one error.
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
class IdCardRepository {

  /**
   * 上传身份证信息
   *
   * @param id ID
   * @param frontImg 正面图
   * @param backImg 反面图
   */
  fun uploadIdCard(id: String, frontImg: String?, backImg: String?): LiveData<ApiResponse<Any>> {
    val result = MutableLiveData<ApiResponse<Any>>()
    if (TextUtils.isEmpty(frontImg)) {
      result.postValue(ApiResponse.error("请上传身份证正面照片"))
      return result
    }
    if (TextUtils.isEmpty(backImg)) {
      result.postValue(ApiResponse.error("请上传身份证反面照片"))
      return result
    }
    val params = ParamMap().apply {
      // Only the two images are required. id is non-null but is not checked for emptiness here.
      putNonEmpty("id", id)
      putNonEmpty("front_img", frontImg)
      putNonEmpty("back_img", backImg)
    }
    return HttpManager.createService(WalletApi::class.java).openInternetBankAccount(params)
  }


}
