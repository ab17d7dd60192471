/*
 * Requests recharge information for a chosen pay type and amount by passing both straight to the
 * recharge repository and returning its LiveData response.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.RechargeRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.RechargeInfo

class RechargeViewModel : ViewModel() {

    private val repository = RechargeRepository()

    fun getRechargeInfo(
        payType: Int,
        amount: String?
    ): LiveData<ApiResponse<RechargeInfo>> {
        return repository.recharge(payType, amount)
    }

}
