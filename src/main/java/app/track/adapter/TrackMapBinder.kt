/*
 * Fills a track-map list row with an entry's time and text. The row has no click handling, and
 * each bind overwrites both text views of a recycled row.
 */
package app.track.adapter

import android.widget.TextView
import app.res.id.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.TrackMapListMode

class TrackMapBinder : BaseItemViewBinder<TrackMapListMode>() {

    override fun getLayoutRes(): Int {
        return R.layout.app_item_track_map_list_mode
    }

    override fun bind(holder: BaseViewHolder, dataModel: TrackMapListMode) {
        val itemView = holder.itemView
        val tvTime = itemView.findViewById<TextView>(ViewIds.tv)
        tvTime.text = dataModel.time
        val tvDesc = itemView.findViewById<TextView>(ViewIds.tv1)
        tvDesc.text = dataModel.text


    }

}
