/*
 * Provides the phone contacts by delegating to one repository and returning its LiveData, which
 * carries a mutable ArrayList of contacts rather than a List.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.PhoneContactsRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PhoneContacts

class QrCodeSharePhoneViewModel: ViewModel() {

    private val repository = PhoneContactsRepository()

    // 获取手机通讯录
    fun getPhoneContacts(): LiveData<ApiResponse<ArrayList<PhoneContacts>>> = repository.loadPhoneContacts()
}
