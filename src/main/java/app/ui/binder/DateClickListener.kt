/*
 * Callback for a click on a SelectDate item, with its position.
 */
package app.ui.binder

import android.view.View
import com.cytalor.common.bean.SelectDate

interface DateClickListener {
    fun onDateClick(view: View, dataModel: SelectDate, position: Int)
}
