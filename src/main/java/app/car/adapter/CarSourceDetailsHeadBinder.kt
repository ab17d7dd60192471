/*
 * Fills the owner section at the top of a car source details list from one CarSourceDetails:
 * avatar, name, certification badges, vehicle summary, certification time and latest position.
 * Each certification badge shows only when its flag is exactly 1, and any other value hides it.
 * Taps on the address and on the location button go to the CarSourceActionHandler passed to the
 * constructor. Each tap passes the tapped view, the bound model and the row position.
 */
package app.car.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.car.R
import app.imageengine.glide.loadNetworkImage
import app.ui.buildDisplayName
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.common.adapter.BaseItemViewBinder

/**
 * 车源详情页头 车主信息部分
 */
class CarSourceDetailsHeadBinder(private val listener: CarSourceActionHandler) :
    BaseItemViewBinder<CarSourceDetails>() {

    override fun getLayoutRes(): Int {
        return R.layout.car_item_car_source_details_head
    }

    /**
     * Several labels are built by joining strings, which is what this lint warning is about.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, dataModel: CarSourceDetails) {
        holder.itemView.apply {
            // The same default portrait drawable is passed for both drawable arguments, and the
            // image is requested at 75 by 75.
            findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(
                dataModel.head_img,
                R.drawable.common_icon_default_head_portrait,
                R.drawable.common_icon_default_head_portrait,
                width = 75,
                height = 75
            )

            findViewById<TextView>(R.id.tvUserName).text = dataModel.name


            //个人认证
            findViewById<ImageView>(R.id.ivTagAuth).visibility =
                if (dataModel.personal_cert_car == 1) View.VISIBLE else View.GONE

            //企业认证
            findViewById<ImageView>(R.id.ivTagCompany).visibility =
                if (dataModel.company_cert_car == 1) View.VISIBLE else View.GONE

            //车辆认证
            findViewById<ImageView>(R.id.ivTagVehicle).visibility =
                if (dataModel.car_status == 1) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvCarInfo).text =
                buildDisplayName(
                    dataModel.lincense_c,
                    dataModel.car_type,
                    dataModel.weight
                )
            //认证时间
            findViewById<TextView>(R.id.tvAuthDate).visibility =
                if (TextUtils.isEmpty(dataModel.register_time))
                    View.GONE
                else
                    View.VISIBLE

            // The text is set whether or not the view was just hidden, so a recycled row never
            // keeps the previous model's time.
            findViewById<TextView>(R.id.tvAuthDate).text = "认证时间：${dataModel.register_time}"


            //实时位置
            findViewById<TextView>(R.id.tvNewTime).visibility =
                if (!TextUtils.isEmpty(dataModel.now_time))
                    View.VISIBLE
                else
                    View.GONE
            // now_time gets a trailing ": " appended. For example, "09:05" becomes "09:05: ".
            findViewById<TextView>(R.id.tvNewTime).text =
                "${dataModel.now_time}: "

            //实时位置地址
            findViewById<TextView>(R.id.tvNewLocation).visibility =
                if (TextUtils.isEmpty(dataModel.address))
                    // When address is empty, INVISIBLE keeps the address view's space in the
                    // layout, while the time views above use GONE and collapse.
                    View.INVISIBLE
                else View.VISIBLE
            findViewById<TextView>(R.id.tvNewLocation).text = dataModel.address

            findViewById<TextView>(R.id.tvNewLocation).apply {
                setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so the
                    // handler gets the row's position at that moment.
                    listener.openRealTimeLocation(it, dataModel, holder.adapterPosition)
                }
            }


            findViewById<AppCompatTextView>(R.id.tvLocationBtn).apply {
                setOnClickListener {
                    listener.openLocationPicker(it, dataModel, holder.adapterPosition)
                }
            }

        }
    }

}
