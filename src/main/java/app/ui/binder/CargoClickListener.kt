/*
 * Single tap callback given the tapped view, the Cargo item and its position.
 */
package app.ui.binder

import android.view.View
import com.cytalor.common.bean.Cargo

interface CargoClickListener {
    fun onClick(view:View,cargo:Cargo,position: Int)
}
