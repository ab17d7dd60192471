/*
 * Pages through bank cards via getBankCardListV2 and deletes one card. Each call builds a
 * WalletApi service and returns its LiveData unchanged, with no local checks.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.BankCard

/*
 * 钱包模块仓库类。
 */
class BankCardActionRepository {

  /**
   * 获取银行卡分页列表
   *
   * @param page 当前页数
   */
  fun getBankCardPageV2(page: Int): LiveData<ApiResponse<List<BankCard>>> {
    val requestParams = ParamMap().apply {
      putNonEmpty("page", page)
    }
    return HttpManager.createService(WalletApi::class.java).getBankCardListV2(requestParams)
  }

  /**
   * 删除银行卡
   *
   * @param id 银行卡 id
   */
  fun deleteBankCard(id: String): LiveData<ApiResponse<Any>> {
    val requestParams = ParamMap().apply {
      // The card id is sent under the key bank_id, not id. This method does no check of its own on
      // id.
      putNonEmpty("bank_id", id)
    }
    return HttpManager.createService(WalletApi::class.java).deleteBankCard(requestParams)
  }


}
