/*
 * Binds one cooperation-route row, setting the start, end, distance and price text from a
 * CooperationRoute.
 */
package app.car.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.car.R
import com.cytalor.car.bean.CooperationRoute
import com.cytalor.common.adapter.BaseItemViewBinder

class CooperationRouteBinder : BaseItemViewBinder<CooperationRoute>() {

    override val layoutId: Int
        get() = R.layout.car_item_cooperation_route

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, data: CooperationRoute) {
        val itemView: View = holder.itemView
        itemView.findViewById<TextView>(R.id.tvStart).text = data.start
        itemView.findViewById<TextView>(R.id.tvEnd).text = data.end
        // An empty or null km shows "0km" rather than a bare suffix. Otherwise "km" is appended,
        // so "12" becomes "12km".
        itemView.findViewById<TextView>(R.id.tvKm).text = if (TextUtils.isEmpty(data.km)) "0km" else data.km + "km"
        // price is shown as given, with no unit or formatting added.
        itemView.findViewById<TextView>(R.id.tvMoney).text = data.price
    }
}
