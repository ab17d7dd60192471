/*
 * Exposes the route list and route removal, forwarding each to one RouteRepository held for the
 * view model's lifetime.
 */
package com.cytalor.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.home.route.repository.RouteRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.OkCargoRoute

class OkCargoViewModel : ViewModel() {

    private val repository = RouteRepository()

    /**
     * The list can be null, so callers must guard it.
     */
    fun getOkCargoRoutes(): LiveData<ApiResponse<List<OkCargoRoute>>> {
        return repository.getRouteList()
    }

    fun removeRoute(routeId: String): LiveData<ApiResponse<Any>> {
        // routeId goes to deleteRoute as given, and the caller observes the result.
        return repository.deleteRoute(routeId)
    }
}
