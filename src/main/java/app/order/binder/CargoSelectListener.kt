/*
 * Declares the three callbacks a cargo row reports, each receiving the tapped view, the row's
 * cargo object and its position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.InputOrderSelectCargo

/**
 * Item, edit and delete callbacks.
 */
interface CargoSelectListener {
    fun onItemClick(view: View, dataModel: InputOrderSelectCargo, position: Int)
    fun onEditClick(view: View, dataModel: InputOrderSelectCargo, position: Int)
    fun onDeleteClick(view: View, dataModel: InputOrderSelectCargo, position: Int)
}
