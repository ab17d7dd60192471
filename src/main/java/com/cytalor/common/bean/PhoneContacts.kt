/*
 * Holds a contact's name, phone and an added flag for the pinyin index bar.
 */
package com.cytalor.common.bean

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import java.io.Serializable

data class PhoneContacts(var name: String? = null, var phone: String? = null, var isAdd: Boolean = false) :
    BaseIndexPinyinBean(), Serializable {
    /**
     * A null name becomes an empty string, so the index base class always gets non-null text.
     */
    override fun getTarget(): String {
        return name ?: ""
    }
}
