/*
 * Callback for delete taps on a bound-device row, with its position.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.AccountBindDevice

interface AccountBindDeviceClickListener {
    fun onDeleteClick(view: View, device: AccountBindDevice, position: Int)
}
