/*
 * Lists contact persons for the order-entry picker and deletes one; listing goes through
 * ContactPersonRepository and deleting through ContactRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.ContactPersonRepository
import app.order.network.ContactRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderSelectContactPerson

/**
 * 录单选择联系人
 */
class InputOrderSelectContactPersonViewModel : ViewModel() {

    private val contactPersonListRepository = ContactPersonRepository()
    private val contactPersonOperationRepository = ContactRepository()


    /**
     * province_id and is_new_order are Ints forwarded unchanged.
     */
    fun getContactPersons(
        province_id: Int, is_new_order: Int
    ): LiveData<ApiResponse<List<InputOrderSelectContactPerson>>> {
        return contactPersonListRepository.listContactPersons(province_id, is_new_order)
    }

    /**
     * Deletes through saveContact by passing "delete", the id and seven nulls for name, mobile,
     * province, city, county, address and lat, in the same positional order that
     * AddInputOrderSelectContactPersonViewModel uses.
     */
    fun deleteContactPerson(id:String): LiveData<ApiResponse<Any>> {
        return contactPersonOperationRepository.saveContact("delete", id, null, null, null, null, null, null, null)
    }


}
