/*
 * Fills one route row from a Road: the start and end text, the distance with "km" appended, and a
 * tag image shown only when route_type is 1.
 */
package app.car.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.car.R
import com.cytalor.car.bean.Road
import com.cytalor.common.adapter.BaseItemViewBinder

class CarSourceDetailsRouteBinder : BaseItemViewBinder<Road>() {

    override val layoutId: Int
        get() = R.layout.car_item_car_source_details_route

    /**
     * The suppression covers setting concatenated text directly on a TextView.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, data: Road) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvStartAddress).text = data.start
        itemView.findViewById<TextView>(R.id.tvEndAddress).text = data.end
        itemView.findViewById<TextView>(R.id.tvKm).text = data.km + "km"
        // GONE, not INVISIBLE, so the hidden tag takes no space in the row.
        itemView.findViewById<ImageView>(R.id.ivTagReturnCar).visibility = if (data.route_type == 1) View.VISIBLE else View.GONE
    }
}
