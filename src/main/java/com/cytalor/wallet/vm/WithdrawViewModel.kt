/*
 * Forwards one withdrawal request, with card, amount, pay password, waybill ids and bank details,
 * to the withdraw repository and returns its result as LiveData.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.BankCardActionRepository
import app.wallet.repository.WithdrawRepository
import com.cytalor.common.api.ApiResponse

/**
 * 提现的数据逻辑。
 * 职责：管理提现流程数据查询及业务处理
 */
class WithdrawViewModel : ViewModel() {

    private val repository = WithdrawRepository()

    init {
        BankCardActionRepository()
    }

    /**
     * 根据银行卡 + 金额 + 支付密码 + 运单 IDs 执行提现操作。
     * waybill_ids: 运单 ID
     */
    fun withdraw(
        bankCardId: String?,
        amount: String?,
        payPassword: String?,
        waybill_ids: String,
        bankName: String?,
        bankCardNum: String?
    ): LiveData<ApiResponse<Any>> {
        // Arguments go through in declared order; only waybill_ids is non-null here, and the
        // others may be null.
        return repository.withdraw(bankCardId, amount, payPassword, waybill_ids, bankName, bankCardNum)
    }
}
