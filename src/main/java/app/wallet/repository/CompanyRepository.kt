/*
 * Builds wallet requests about logistics companies: one fetches waybill orders for a company and a
 * payee ID card, the other fetches the list of selectable companies. Input checks run first, and
 * when one fails an error response is posted on a fresh LiveData, which is returned instead of
 * calling the WalletApi service.
 */
package app.wallet.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.wallet.api.WalletApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.ComPanyOrderData
import com.cytalor.wallet.bean.CompanySelectData

class CompanyRepository {

    fun getCompanyOrders(
        companyId: String?,
        companyName: String?,
        status: String?,
        idCard: String?
    ): LiveData<ApiResponse<List<ComPanyOrderData>>> {
        val liveData = MutableLiveData<ApiResponse<List<ComPanyOrderData>>>()
        // An empty or null ID card stops the request before any network call.
        if (TextUtils.isEmpty(idCard)) {
            liveData.postValue(ApiResponse.error("收款人身份证号不能为空"))
            return liveData
        }
        // Only status "1" needs a company name; other statuses may leave it out.
        if ("1" == status && TextUtils.isEmpty(companyName)) {
            liveData.postValue(ApiResponse.error("请选择物流公司"))
            return liveData
        }
        val params = ParamMap().apply {
            putNonEmpty("pay_wl_company_id", companyId)
            putNonEmpty("pay_wl_company", companyName)
            putNonEmpty("status", status)
            putNonEmpty("id_card", idCard)
        }
        return HttpManager.createService(WalletApi::class.java).getWaybillListByCompany(params)
    }

    fun getCompanyList(): LiveData<ApiResponse<List<CompanySelectData>>> {
        val params = ParamMap()
        return HttpManager.createService(WalletApi::class.java).getCompanySelectors(params)
    }

}
