/*
 * Gives the address picker two streams from the repository: the province list and the distance
 * options.
 */
package com.cytalor.common.vm

import androidx.lifecycle.LiveData
import app.face.repository.AddressViewModel
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Province
import com.cytalor.common.bean.SelectAddressDistance

class SelectAddressViewModel : BaseViewModel() {
    private val repository = AddressViewModel()

    /**
     * The custom getter asks the repository on every read, so callers should read it once and keep
     * the result.
     */
    val provinces: LiveData<ApiResponse<List<Province>>>
        get() = repository.getAddressList()

    val distances: LiveData<ApiResponse<List<SelectAddressDistance>>>
        get() = repository.getDistanceOptions()
}
