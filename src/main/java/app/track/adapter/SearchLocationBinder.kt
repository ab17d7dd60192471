/*
 * Binds a saved location search row that shows the plate. Taps on the delete icon and on the row
 * go to the listener given at construction.
 */
package app.track.adapter

import android.widget.ImageView
import android.widget.TextView
import app.res.id.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.SearchLocationRecording

class SearchLocationBinder(
    private val listener: SearchLocationClickListener
) : BaseItemViewBinder<SearchLocationRecording>() {

    override fun getLayoutRes(): Int {
        return R.layout.app_item_search_location_recording
    }

    override fun bind(holder: BaseViewHolder, dataModel: SearchLocationRecording) {
        val view = holder.itemView
        val titleTv = view.findViewById<TextView>(ViewIds.tv)
        titleTv.text = dataModel.plate_license
        // Both click listeners are set again on every bind, replacing those of a recycled view.
        // They read adapterPosition when tapped, so the position matches the row at that moment.
        view.findViewById<ImageView>(ViewIds.ivDelete)
            .setOnClickListener { view ->
                listener.onDeleteClick(
                    view, dataModel,
                    holder.adapterPosition
                )
            }

        view.setOnClickListener {
            listener.onItemClick(it, dataModel, holder.adapterPosition)
        }
    }
}
