/*
 * Primary and secondary tap callbacks for a CarSource item, each given the view, record and
 * position.
 */
package app.ui.binder

import android.view.View
import com.cytalor.common.bean.CarSource

interface CarSourceClickListener {
    fun onPrimaryClick(view: View, carSource: CarSource, position: Int)
    fun onSecondaryClick(view: View, carSource: CarSource, position: Int)
}
