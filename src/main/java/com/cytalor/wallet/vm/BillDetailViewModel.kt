/*
 * Feeds the bill detail screen from the wallet log repository. One call loads a page of bills
 * filtered by type and time, and the other fetches the pay type data used to read those types.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.WalletLogRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.NewRunningData
import com.cytalor.wallet.bean.WalletData

class BillDetailViewModel : ViewModel() {
    private val repository = WalletLogRepository()

    fun getWalletBills(type: String, pageNum: Int, time: String): LiveData<ApiResponse<WalletData>> {
        return repository.getWalletLog(type, pageNum, time)
    }

    /**
     * 获取新版 type 对照
     */
    fun getNewRunningData(): LiveData<ApiResponse<NewRunningData>> {
        return repository.getPayType()
    }
}
