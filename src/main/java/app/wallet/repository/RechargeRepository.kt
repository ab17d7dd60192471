/*
 * Requests payment info for a recharge by passing type and money to getPaymentInfo, with no local
 * validation before the call.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.RechargeInfo

class RechargeRepository {
    fun recharge(type: Int, money: String?): LiveData<ApiResponse<RechargeInfo>> {
        val params = ParamMap()
        params.putNonEmpty("type", type)
        params.putNonEmpty("money", money)
        return HttpManager.createService(WalletApi::class.java).getPaymentInfo(params)
    }
}
