/*
 * Gives the logistics-company picker a ViewModel that passes its type and name filter to
 * LogisticsCompanyRepository and returns that repository's LiveData response unchanged.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.LogisticsCompanyRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SendOrderLogisticsCompany

class SendOrderSelectLogisticsCompanyViewModel : ViewModel() {

    private val repository = LogisticsCompanyRepository()

    fun loadLogisticsCompanies(type: Int, name: String): LiveData<ApiResponse<List<SendOrderLogisticsCompany>>> {

        return repository.getLogisticsCompanies(type, name)
    }
}
