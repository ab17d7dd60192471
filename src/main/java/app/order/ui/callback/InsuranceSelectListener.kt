/*
 * Listener that reports a chosen InputOrderInsurance together with its view and list position.
 */
package app.order.ui.callback

import android.view.View
import com.cytalor.order.bean.InputOrderInsurance

interface InsuranceSelectListener {
    fun onInsuranceSelected(view: View, insurance: InputOrderInsurance, position: Int)
}
