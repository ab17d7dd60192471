/*
 * Fetches the signing invitation with an HTTP call, building the service and a new ParamMap on
 * every read.
 */
package com.cytalor.common.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.HttpManager
import app.net.api.AppApi
import app.net.api.ParamMap
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.SigningSmallProgram

class ShareSigningViewModel : ViewModel() {
    val signingProgram: LiveData<ApiResponse<SigningSmallProgram>>
        get() = HttpManager.createService(AppApi::class.java).getInvitation(ParamMap())
}
