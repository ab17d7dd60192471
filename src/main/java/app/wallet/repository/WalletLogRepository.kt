/*
 * Fetches the pay-type options from /wallet/pay_type and one page of transaction records from
 * /wallet/new_log_list. Each result is returned as the API call's LiveData.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.NewRunningData
import com.cytalor.wallet.bean.WalletData

/*
 * 钱包模块仓库类。
 */
class WalletLogRepository {

  /**
   * 获取支付类型数据
   */
  fun getPayType(): LiveData<ApiResponse<NewRunningData>> {
    val map = ParamMap().apply {
    }
    return HttpManager.createService(WalletApi::class.java).getPayTypes(map)
  }

  /**
   * 钱包流水列表
   *
   * @param type 类型
   * @param page 分页数
   * @param time 流水时间
   */
  fun getWalletLog(type: String, page: Int, time: String): LiveData<ApiResponse<WalletData>> {
    val map = ParamMap().apply {
      // type, page and time are non-null parameters, so the caller must always supply all three.
      // No local validation is done.
      putNonEmpty("type", type)
      putNonEmpty("page", page)
      putNonEmpty("time", time)
    }
    return HttpManager.createService(WalletApi::class.java).getNewLogList(map)
  }

}
