/*
 * Loads one page of bank entries for the attribution bank list by handing the page number to the
 * paging repository. It returns that repository's LiveData for the screen to observe.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.BankCardPageRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.BankCard

class AttributionBankListViewModel : ViewModel() {

    private val repository = BankCardPageRepository()

    fun loadAttributionBanks(pageNo: Int): LiveData<ApiResponse<List<BankCard>>> {
        return repository.getBankCardPage(pageNo)
    }
}
