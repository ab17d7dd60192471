/*
 * Serves the bank card list screen with two pass-through calls to one repository. One loads a page
 * of cards through the V2 page request, and the other deletes a card by its id; the screen
 * observes the returned LiveData.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.BankCardActionRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.BankCard

class BankCardListViewModel : ViewModel() {

    private val repository = BankCardActionRepository()

    fun loadBankCards(pageNo: Int): LiveData<ApiResponse<List<BankCard>>> {
        return repository.getBankCardPageV2(pageNo)
    }

    fun deleteBankCard(id: String): LiveData<ApiResponse<Any>> {
        return repository.deleteBankCard(id)
    }

}
