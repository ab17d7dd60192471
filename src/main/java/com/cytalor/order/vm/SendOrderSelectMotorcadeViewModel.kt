/*
 * Gives the motorcade-user picker a ViewModel that passes its type filter to
 * MotorcadeUserRepository and returns the LiveData response as is, keeping no state.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.MotorcadeUserRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SendOrderMotorcadeUser

class SendOrderSelectMotorcadeViewModel : ViewModel() {

    private val repository = MotorcadeUserRepository()

    fun loadMotorcadeUsers(type: Int): LiveData<ApiResponse<List<SendOrderMotorcadeUser>>> {
        return repository.getMotorcadeUsers(type)
    }
}
