/*
 * Binds one LatestGoods entry into a cargo row showing the route, distance, goods description,
 * loading date and post time. Tapping the row opens a cargo details screen for that goods id.
 */
package app.cargo.adapter

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.module.cargo.R
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.cargo.bean.CargoOwnerHome.Companion.LatestGoods
import com.cytalor.common.adapter.BaseItemViewBinder

class CargoOwnerHomeBinder : BaseItemViewBinder<LatestGoods>() {

    override val layoutId = R.layout.cargo_item_cargo_owner_home_cargo

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: LatestGoods) {

        holder.itemView.apply {
            // Only the item at adapter position 1 hides the vLien view, and every other position
            // shows it.
            findViewById<View>(R.id.vLien).visibility = if (holder.adapterPosition == 1) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvStartAddress).text = dataModel.start
            findViewById<TextView>(R.id.tvEndAddress).text = dataModel.end
            // A mile of exactly "0" shows nothing, and any other value gets a km suffix, so "35"
            // becomes "35km".
            findViewById<TextView>(R.id.tvKm).text = if (dataModel.mile == "0") "" else "${dataModel.mile}km"
            findViewById<TextView>(R.id.tvDesc).text = "${dataModel.goods_type}  ${dataModel.goods_parameter}"
            findViewById<TextView>(R.id.tvDate).text = "装货时间: ${dataModel.load_date}"
            findViewById<TextView>(R.id.tvNewTime).text = dataModel.add_date

            setOnClickListener{
                try {
                    val intent = Intent()
                    // The details activity is addressed by its class name as a string through the
                    // application context, and the goods id is passed as the cargo_id extra.
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.cargo.ui.CargoDetailsActivity")
                    intent.putExtra("cargo_id", dataModel.goods_id)
                    it.context.startActivity(intent)
                }catch (e: Throwable){
                    showToast("找不到页面")
                }
            }
        }
    }
}
