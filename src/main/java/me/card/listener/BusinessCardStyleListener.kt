/*
 * Callback reporting the chosen card style with its view and list position.
 */
package me.card.listener

import android.view.View
import com.cytalor.me.bean.BusinessCardStyle

interface BusinessCardStyleListener {
    fun onStyleSelected(view: View, style: BusinessCardStyle, position: Int)
}
