/*
 * Gives the car type picker its data by asking the repository for the car type on each read.
 */
package com.cytalor.common.vm

import androidx.lifecycle.LiveData
import app.face.repository.CarTypeViewModel
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DialogCarType

class SelectCarTypeViewModel : BaseViewModel() {
    private val repository = CarTypeViewModel()

    /**
     * There is no cached field, and each access calls getCarType again.
     */
    val carTypes: LiveData<ApiResponse<DialogCarType>>
        get() = repository.getCarType()
}
