/*
 * Loads one page of the /openingBank list, sending pageNum under the key page. Results use the
 * same BankCard type as the card list in BankCardActionRepository.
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
class BankCardPageRepository {

  /**
   * 获取开户银行分页列表
   *
   * @param pageNum 当前页
   */
  fun getBankCardPage(pageNum: Int): LiveData<ApiResponse<List<BankCard>>> {
    val requestParams = ParamMap().apply {
      putNonEmpty("page", pageNum)
    }
    return HttpManager.createService(WalletApi::class.java).getOpeningBanks(requestParams)
  }


}
