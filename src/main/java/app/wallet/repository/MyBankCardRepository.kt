/*
 * Fetches bank cards from /bankcarIndexNew as MyBankCard items. The request map is left empty, so
 * the call sends no parameters of its own.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.MyBankCard

/*
 * 钱包模块仓库类。
 */
class MyBankCardRepository {

  /**
   * 获取银行卡列表
   */
  fun getMyBankCards(): LiveData<ApiResponse<List<MyBankCard>>> {
    val requestParams = ParamMap().apply {
    }
    return HttpManager.createService(WalletApi::class.java).getBankCardList(requestParams)
  }


}
