/*
 * Binds a plain string into the single text view of the handsel date row layout, with no
 * formatting or click handling.
 */
package app.track.adapter

import android.widget.TextView
import app.res.id.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.zyb.R

class HandselDateBinder : BaseItemViewBinder<String>() {

    override fun getLayoutRes(): Int {
        return R.layout.app_item_location_handsel_date
    }

    override fun bind(holder: BaseViewHolder, dataModel: String) {
        val text = holder.itemView.findViewById<TextView>(ViewIds.tv)
        text.text = dataModel
    }
}
