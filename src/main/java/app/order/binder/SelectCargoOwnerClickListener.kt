/*
 * Callback for a tapped SelectCargoOwner row, with its view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SelectCargoOwner

interface SelectCargoOwnerClickListener {
    fun onItemClick(view: View, selectCargoOwner: SelectCargoOwner, position: Int)
}
