/*
 * Forwards a route-adding request to AddOkCargoRouteRepository and returns its LiveData unchanged.
 * One repository instance lives as long as the view model.
 */
package com.cytalor.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.home.route.repository.AddOkCargoRouteRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.AddOkCargoRouteRequestParams
import com.cytalor.home.bean.AddRouteResult

class AddOkCargoRouteViewModel : ViewModel() {

    private val repository = AddOkCargoRouteRepository()

    fun addRoute(params: AddOkCargoRouteRequestParams): LiveData<ApiResponse<AddRouteResult>> {
        return repository.addRoute(params)
    }
}
