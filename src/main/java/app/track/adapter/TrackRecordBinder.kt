/*
 * Binds a track record row with its plate, trace time and query time. Taps on the row's contents
 * layout are forwarded to the listener.
 */
package app.track.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import app.res.id.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.TrackRecord

class TrackRecordBinder(private val listener: TrackRecordClickListener) :
    BaseItemViewBinder<TrackRecord>() {

    override fun getLayoutRes(): Int {
        return R.layout.app_item_track_record
    }

    /**
     * Lint's SetTextI18n warning is suppressed because the two time lines join a fixed label to
     * the record's value.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: TrackRecord) {
        val itemView = holder.itemView
        val tvTime = itemView.findViewById<TextView>(ViewIds.tv)
        tvTime.text = dataModel.plate_license
        val firstTv = itemView.findViewById<TextView>(ViewIds.tv1)
        firstTv.text = "轨迹时间：" + dataModel.trace_time
        val secondTv = itemView.findViewById<TextView>(ViewIds.tv2)
        secondTv.text = "查询时间：" + dataModel.search_time

        // Only the contents layout is clickable, not the whole item view, and the position is read
        // at tap time.
        itemView.findViewById<LinearLayout>(ViewIds.contents)
            .setOnClickListener {
                listener.onItemClick(it, dataModel, holder.adapterPosition)
            }


    }

}
