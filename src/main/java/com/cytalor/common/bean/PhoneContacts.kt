package com.cytalor.common.bean

import O00000oo.O0000o.O000000o.O000000o.O000000o.O00000Oo
import java.io.Serializable

data class PhoneContacts(var name: String? = null, var phone: String? = null, var isAdd: Boolean = false) :
    O00000Oo(), Serializable {
    /**
     * A null name yields an empty string, so getTarget never returns null.
     */
    override fun getTarget(): String {
        return name ?: ""
    }
}
