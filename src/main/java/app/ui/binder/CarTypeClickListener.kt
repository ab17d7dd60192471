/*
 * Callback for a click on a SelectCarType row, with its adapter position.
 */
package app.ui.binder

import android.view.View
import com.cytalor.common.bean.SelectCarType

interface CarTypeClickListener {
    fun onCarTypeClick(v: View, dataModel: SelectCarType, adapterPosition: Int)
}
