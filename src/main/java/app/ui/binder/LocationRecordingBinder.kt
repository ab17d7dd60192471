/*
 * Fills a location-record row. The type value picks both the main image and the source icon. The
 * plate, address and last-update time go into text views, with the time shown after a fixed label.
 */
package app.ui.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.LocationRecording

class LocationRecordingBinder : BaseItemViewBinder<LocationRecording>() {
    override val layoutId = LayoutIds.common_item_location_recording
    override fun getLayoutRes(): Int {
        return layoutId
    }

    /**
     * The lint check is suppressed because the date text is built by concatenation in code rather
     * than from a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: LocationRecording) {
        // Only type 1 selects the car image; any other value, such as 0 or 2, falls through to the
        // driver image.
        val resId = if (dataModel.type == 1) {
            DrawableResources.common_icon_car_img
        } else {
            DrawableResources.common_icon_driver_img
        }
        holder.itemView.findViewById<ImageView>(ViewIds.ivCarImage)
            .setImageResource(resId)
        holder.itemView.findViewById<TextView>(ViewIds.tvLicensePlate).text = dataModel.plate_license

        // The same type test picks the source icon, so image and icon always agree: vehicle tag
        // with car, driver icon with driver.
        val sourceImageResId = if (dataModel.type == 1) {
            DrawableResources.common_icon_tag_vehicle
        } else {
            DrawableResources.common_icon_driver
        }

        holder.itemView.findViewById<ImageView>(ViewIds.ivSource)
            .setImageResource(sourceImageResId)
        holder.itemView.findViewById<TextView>(ViewIds.tvDate).text = "最后更新: " + dataModel.latest_time
        holder.itemView.findViewById<TextView>(ViewIds.tvLocationInfo).text = dataModel.address
    }
}
