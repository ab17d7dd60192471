/*
 * Forwards a contact-person operation and its name, phone and address fields to
 * ContactRepository.saveContact, and returns that LiveData for the caller to observe.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.ContactRepository
import com.cytalor.common.api.ApiResponse

/**
 *  选择联系人
 */
class AddInputOrderSelectContactPersonViewModel : ViewModel() {

    private val contactPersonRepository = ContactRepository()


    /**
     * Every field except operateType and lat defaults to null, so callers may omit them, while lat
     * must always be given, even as null; all nine values go positionally to saveContact.
     */
    fun operateContactPerson(
        operateType: String, id: String? = null,
        name: String? = null, mobile: String? = null, province_id: String? = null,
        city_id: String? = null, county_id: String? = null, address: String? = null,
        lat: String?): LiveData<ApiResponse<Any>> {

        return contactPersonRepository.saveContact(
            operateType,
            id,
            name,
            mobile,
            province_id,
            city_id,
            county_id,
            address,
            lat
        )
    }


}
