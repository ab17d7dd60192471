/*
 * Single callback for a tapped motorcade user, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SendOrderMotorcadeUser

interface MotorcadeUserListener {
    fun onItemClick(view: View, dataModel: SendOrderMotorcadeUser, position: Int)
}
