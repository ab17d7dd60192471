/*
 * Looks up the issuing bank for a card number and submits a new card. Both methods return the
 * WalletApi call's LiveData directly, and neither does any local validation.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.imagecompress.JsonUtils
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.AddBankCardRequestParams
import com.cytalor.wallet.bean.AttributionBank
import com.cytalor.wallet.bean.BindBankCardResult

/*
 * 钱包模块仓库类。
 */
class BankCardRepository {

  /**
   * 根据银行卡号获取所属的银行
   *
   * @param bankCardNumber 银行卡号
   */
  fun getAttributionBank(bankCardNumber: String): LiveData<ApiResponse<AttributionBank>> {
    val map = ParamMap().apply {
      putNonEmpty("number", bankCardNumber)
    }
    return HttpManager.createService(WalletApi::class.java).getBankName(map)
  }

  /**
   * 添加银行卡
   *
   * @param params 添加银行卡请求参数
   */
  fun addBankCard(params: AddBankCardRequestParams): LiveData<ApiResponse<BindBankCardResult>> {
    val map = ParamMap().apply {
      // The whole AddBankCardRequestParams object is converted to a map by JsonUtils and merged
      // in, so the request keys follow that bean's serialized field names.
      putMapNonEmpty(JsonUtils.instance.toMap(params))
    }
    return HttpManager.createService(WalletApi::class.java).addBankCard(map)
  }


}
