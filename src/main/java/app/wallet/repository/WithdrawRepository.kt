/*
 * Checks each withdrawal input in a fixed order and, on the first failure, returns a LiveData
 * carrying that single error; when all checks pass, the six values go to getPurseMoney.
 */
package app.wallet.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import java.math.BigDecimal

class WithdrawRepository {
    fun withdraw(
        bankId: String?,
        money: String?,
        password: String?,
        waybill_ids: String,
        idCard: String?,
        number: String?
    ): LiveData<ApiResponse<Any>> {
        val liveData = MutableLiveData<ApiResponse<Any>>()
        // Because the checks run in this order, when several fields are missing only the first
        // one's message is shown.
        if (TextUtils.isEmpty(bankId)) {
            liveData.postValue(ApiResponse.error("请选择收款账户"))
            return liveData
        }
        // money must parse to a positive decimal; unparsable text counts as zero, so "abc", "0"
        // and "-5" fail while "0.01" passes. The !! is reached only after the empty check has
        // passed.
        if (TextUtils.isEmpty(money) || (money!!.toBigDecimalOrNull() ?: BigDecimal.ZERO) <= BigDecimal.valueOf(0)) {
            liveData.postValue(ApiResponse.error("请输入提现金额"))
            return liveData
        }
        if (TextUtils.isEmpty(password)) {
            liveData.postValue(ApiResponse.error("请输入支付密码"))
            return liveData
        }
        // waybill_ids cannot be null but can still be empty, which is rejected here.
        if (TextUtils.isEmpty(waybill_ids)) {
            liveData.postValue(ApiResponse.error("请选择提现订单"))
            return liveData
        }
        if (TextUtils.isEmpty(idCard)) {
            liveData.postValue(ApiResponse.error("无法获取身份信息"))
            return liveData
        }
        if (TextUtils.isEmpty(number)) {
            liveData.postValue(ApiResponse.error("无法获取银行卡信息"))
            return liveData
        }
        val params = ParamMap()
        params.putNonEmpty("bank_id", bankId)
        params.putNonEmpty("money", money)
        params.putNonEmpty("password", password)
        params.putNonEmpty("waybill_ids", waybill_ids)
        params.putNonEmpty("id_card", idCard)
        params.putNonEmpty("number", number)
        return HttpManager.createService(WalletApi::class.java).getPurseMoney(params)
    }
}
