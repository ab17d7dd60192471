/*
 * Contact rows report taps through these three callbacks, each receiving the tapped view, the
 * row's contact object and its position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.InputOrderSelectContactPerson

/**
 * Item, edit and delete callbacks for a contact.
 */
interface ContactPersonSelectListener {
    fun onItemClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int)
    fun onEditClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int)
    fun onDeleteClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int)
}
