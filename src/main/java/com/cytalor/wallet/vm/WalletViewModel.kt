/*
 * Exposes the wallet query as LiveData by forwarding to its repository; a FaceRepository is also
 * built once when the view model is created.
 */
package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FaceRepository
import app.wallet.repository.WalletRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.Wallet

class WalletViewModel : ViewModel(){
     val  repository : WalletRepository = WalletRepository()

    init {
        FaceRepository()
    }

     fun getWallet() : LiveData<ApiResponse<Wallet>>{
         return repository.getWallet()
     }
}
