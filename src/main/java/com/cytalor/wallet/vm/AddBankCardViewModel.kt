/*
 * Backs the add-card screen by passing two calls straight to one repository: looking up which bank
 * a card number belongs to, and binding the card. Each returns the repository's LiveData as is,
 * and the view model keeps no other state.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.BankCardRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.AddBankCardRequestParams
import com.cytalor.wallet.bean.AttributionBank
import com.cytalor.wallet.bean.BindBankCardResult

class AddBankCardViewModel : ViewModel() {

    private val repository = BankCardRepository()

    fun queryAttributionBank(bankCardNumber: String): LiveData<ApiResponse<AttributionBank>> {
        return repository.getAttributionBank(bankCardNumber)
    }

    fun bindBankCard(requestParams: AddBankCardRequestParams): LiveData<ApiResponse<BindBankCardResult>> {
        return repository.addBankCard(requestParams)
    }
}
