/*
 * Gives the date picker the dates for a given offset, passing the offset unchanged to the
 * repository.
 */
package com.cytalor.common.vm

import androidx.lifecycle.LiveData
import app.face.repository.DateViewModel
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DialogDate

class SelectDateViewModel : BaseViewModel() {
    private val repository = DateViewModel()

    fun getDates(offset: Int): LiveData<ApiResponse<DialogDate>> = repository.getDate(offset)
}
