/*
 * Callback for a tap on a menu row, with its position.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.MeItemMenus

interface MeMenuListener {
    fun onItemClick(view: View, dataModel: MeItemMenus, position: Int)
}
