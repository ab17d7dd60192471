package com.cytalor.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.wallet.repository.CompanyRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.ComPanyOrderData
import com.cytalor.wallet.bean.CompanySelectData

/**
 * 提现下单ViewModel
 */
class WithdrawOrderViewModel : ViewModel() {

    private val repository = CompanyRepository()

    /**
     * 根据公司ID + 公司名称 + 状态 + 身份证号查询提现订单。
     * 职责：封装提现订单查询入口，统一调用仓库层
     */
    fun getOrders(
        companyId: String?,
        companyName: String?,
        status: String?,
        idCard: String?
    ): LiveData<ApiResponse<List<ComPanyOrderData>>> {
        // Named arguments keep the company id and name from being swapped. All four filters pass
        // through unchanged, nulls included.
        return repository.getCompanyOrders(
            companyId = companyId,
            companyName = companyName,
            status = status,
            idCard = idCard
        )
    }

    /**
     * 查询公司列表
     */
    fun getCompanies(): LiveData<ApiResponse<List<CompanySelectData>>> {
        // Returns the repository's result as is, without filtering or caching.
        return repository.getCompanyList()
    }
}
