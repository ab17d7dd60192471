/*
 * Callback for a click on an AMap search Tip row.
 */
package app.ui.binder

import android.view.View
import com.amap.api.services.help.Tip

interface TipClickListener {
    fun onItemClick(view: View, dataModel: Tip, position: Int)
}
