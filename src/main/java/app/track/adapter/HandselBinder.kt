/*
 * Binds a list row that shows a handsel item's title and expiry date. The icon is chosen by the
 * type fixed when the binder is built.
 */
package app.track.adapter

import android.widget.ImageView
import android.widget.TextView
import app.res.id.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.LocationHandselValue

class HandselBinder(private val type: Int) : BaseItemViewBinder<LocationHandselValue>() {

    override fun getLayoutRes(): Int {
        return R.layout.app_item_location_handsel
    }

    override fun bind(holder: BaseViewHolder, dataModel: LocationHandselValue) {
        val view = holder.itemView
        val titleTv = view.findViewById<TextView>(ViewIds.tv)
        titleTv.text = dataModel.title
        val statusTv = view.findViewById<TextView>(ViewIds.tv1)
        statusTv.text = dataModel.expire_date
        // Types 1 and 2 set different drawables. Any other type leaves the image view as the
        // layout or an earlier bind left it, since recycled rows keep their old state.
        when (type) {
            1 -> {
                val iv = view.findViewById<ImageView>(ViewIds.iv)
                iv.setImageResource(R.drawable.app_icon_ding)
            }
            2 -> {
                val iv = view.findViewById<ImageView>(ViewIds.iv)
                iv.setImageResource(R.drawable.app_icon_track_img)
            }
        }

    }
}
