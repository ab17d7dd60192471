/*
 * Fills the cargo-owner header item from one CargoOwnerHome by writing straight into the item's
 * views. It sets the name and avatar, shows or hides two certification badges, writes the labelled
 * registration and company fields, and writes the historical delivery and deal values.
 */
package app.cargo.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.dpToPx
import app.module.cargo.R
import app.imageengine.glide.loadNetworkImage
import com.makeramen.roundedimageview.RoundedImageView
import com.cytalor.cargo.bean.CargoOwnerHome
import com.cytalor.common.adapter.BaseItemViewBinder

class CargoOwnerHeaderBinder : BaseItemViewBinder<CargoOwnerHome>() {

    override val layoutId = R.layout.cargo_item_cargo_owner_header

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: CargoOwnerHome) {

        holder.itemView.apply {
            findViewById<TextView>(R.id.tvName).text = dataModel.nick_name
            // The avatar is requested at 50dp converted to pixels, and the default head portrait
            // is used both as the placeholder and on error.
            findViewById<RoundedImageView>(R.id.ivHeadPortrait).loadNetworkImage(url = dataModel.picture, placeholder = R.drawable.common_icon_default_head_portrait, error = R.drawable.common_icon_default_head_portrait, width =  50.dpToPx(), height =  50.dpToPx())
            findViewById<LinearLayout>(R.id.llAuthentication).visibility = if (dataModel.personal_cert_goods != 1) {
                View.GONE
            }else{
                View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.llCompany).visibility = if (dataModel.company_cert_goods != 1) {
                View.GONE
            }else{
                View.VISIBLE
            }
            // A null field falls back to an empty string, so the Chinese label prefix still shows
            // instead of the text "null".
            findViewById<TextView>(R.id.tvRegisterDate).text = "注册时间：${dataModel.create_time ?: ""}"
            findViewById<TextView>(R.id.tvCompanyName).text = "公司名称：${dataModel.company_name ?: ""}"
            findViewById<TextView>(R.id.tvCompanyAddress).text = "公司地址：${dataModel.company_address ?: ""}"
            findViewById<TextView>(R.id.tvHistoricalRelease).text = dataModel.historical_delivery
            findViewById<TextView>(R.id.tvHistoryToClinchADeal).text = dataModel.historical_deal
        }
    }
}
