/*
 * Fetches the wallet summary from getWalletIndex with an empty parameter map, returning the
 * LiveData the WalletApi service gives back.
 */
package app.wallet.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.Wallet

class WalletRepository {

    fun getWallet(): LiveData<ApiResponse<Wallet>> {
        val params = ParamMap()
        return HttpManager.createService(WalletApi::class.java).getWalletIndex(params)
    }
}
