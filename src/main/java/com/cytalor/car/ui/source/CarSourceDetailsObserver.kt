/*
 * Turns a car-source-details response into the activity's list rows and sets up its bottom
 * buttons. On success it shows the content and bottom bar, then rebuilds the adapter items in a
 * fixed order: the details header, the optional route title and roads, the optional true marker
 * and recommended sources, and then the evaluation title and appraisals. On failure it shows the
 * message and the error view.
 */
package com.cytalor.car.ui.source

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.drawable as DrawableIds
import com.cytalor.zyb.R.id as ResourceIds
import app.ui.util.getDrawable
import app.ui.showToast
import com.cytalor.base.widget.view.MultipleStatusView
import com.cytalor.car.bean.CarEvaluateTitle
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.common.api.ApiResponse

class CarSourceDetailsObserver(private val activity: CarSourceDetailsActivity) :
    Observer<ApiResponse<CarSourceDetails>> {
    override fun onChanged(response: ApiResponse<CarSourceDetails>) {
        if (response.isSuccessful) {
            activity.findViewById<MultipleStatusView>(ResourceIds.multipleStatusView).showContent()
            activity.findViewById<ConstraintLayout>(ResourceIds.clBottom).visibility = View.VISIBLE
            val data = response.data
            // If data is null on success, the content and bottom bar are shown but the old rows
            // and button listeners stay as they were.
            if (data == null) {
                return
            }
            // Clearing first means each response, including those from repeated resumes, replaces
            // the rows instead of appending to them.
            activity.adapter.getItems().clear()
            activity.adapter.getItems().add(data)
            // 常跑路线标题
            if (!data.road.isNullOrEmpty()) {
                activity.adapter.getItems().add("常跑路线标题")
                // 常跑路线
                activity.adapter.getItems().addAll(data.road)
            }
            if (!data.recommend.isNullOrEmpty()) {
                // 车源列表标题
                activity.adapter.getItems().add(true)
                // 车源列表
                activity.adapter.getItems().addAll(data.recommend)
            }
            // This title is always added, even with no appraisals. For example, 2 roads, no
            // recommendations and 3 appraisals give 1 + 1 + 2 + 1 + 3 = 8 rows.
            activity.adapter.getItems().add(CarEvaluateTitle(data.star))
            activity.adapter.getItems().addAll(data.appraise_list ?: emptyList())
            activity.adapter.notifyDataSetChanged()

            // Only maturing == 1 counts as already added. Any other value shows the add label and
            // the add icon.
            activity.findViewById<TextView>(ResourceIds.tvAddFamiliarCar).text =
                if (data.maturing == 1) "已加熟车" else "+ 加熟车"
            activity.findViewById<TextView>(ResourceIds.tvAddFamiliarCar)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    if (data.maturing != 1) getDrawable(DrawableIds.car_icon_car_source_add_familiar_car)
                    else getDrawable(DrawableIds.car_icon_car_source_add_familiar_car1),
                    null,
                    null
                )
            activity.findViewById<TextView>(ResourceIds.tvAddFamiliarCar).setOnClickListener {
                // The listener keeps this response's data, so the state it checks changes only
                // when the next response rebinds it.
                if (data.maturing == 1) {
                    showToast("如需取消熟车，请前往熟车详情删除熟车")
                    return@setOnClickListener
                }
                activity.openPerfectCarInfo(data.car_id ?: "")

            }
            activity.findViewById<AppCompatTextView>(ResourceIds.tvCall).setOnClickListener {
                activity.requestContact(data.car_id ?: "", data.data_from ?: "")
            }
        } else {
            showToast(response.msg)
            activity.findViewById<MultipleStatusView>(ResourceIds.multipleStatusView).inflateErrorView()
        }
    }

}
