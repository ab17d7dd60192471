/*
 * Callback for a tap on a phone-contact row, with its position.
 */
package me.adapter

import android.view.View
import com.cytalor.common.bean.PhoneContacts

interface ContactClickListener {
    fun onItemClick(view: View, contact: PhoneContacts, position: Int)
}
