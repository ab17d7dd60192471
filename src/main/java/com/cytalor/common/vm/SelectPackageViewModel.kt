/*
 * Gives the package picker its package list and extends ViewModel directly, not BaseViewModel as
 * the other pickers do.
 */
package com.cytalor.common.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.PackageDataViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PackageData

class SelectPackageViewModel : ViewModel() {
    private val repository = PackageDataViewModel()

    /**
     * Each read calls the repository again.
     */
    val packages: LiveData<ApiResponse<List<PackageData>>>
        get() = repository.getPackageData()
}
