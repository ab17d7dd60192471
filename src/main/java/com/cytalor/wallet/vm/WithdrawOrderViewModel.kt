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
     * 根据公司ID + 时间条件 + 状态查询提现订单。
     * 职责：封装提现订单查询入口，统一调用仓库层
     */
    fun queryOrders(
        companyId: String?,
        startTime: String?,
        endTime: String?,
        status: String?
    ): LiveData<ApiResponse<List<ComPanyOrderData>>> {
        // Named arguments keep startTime and endTime from being swapped. All four filters pass
        // through unchanged, nulls included.
        return repository.getCompanyOrders(
            companyId = companyId,
            startTime = startTime,
            endTime = endTime,
            status = status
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
