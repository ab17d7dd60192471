/*
 * Binds one menu row with a title, subtitle and icon, and a divider that is hidden on the first
 * row. Taps on the row container are sent to the listener. When the subtitle is the
 * verified-success text, the subtitle also gets a green check icon on the left and an arrow on the
 * right.
 */
package me.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.imageengine.glide.loadNetworkImage
import app.feature.me.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.MeItemMenus

class MeMenuViewBinder(private val listener: MeMenuListener) : BaseItemViewBinder<MeItemMenus>() {
    override val layoutId: Int = R.layout.me_item_me_menus

    override fun bind(holder: BaseViewHolder, dataModel: MeItemMenus) {
        holder.itemView.run {
            //第一项不显示分割线
            findViewById<View>(R.id.vLien).visibility =
                if (holder.adapterPosition != 0) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvTitle).text = dataModel.title
            findViewById<TextView>(R.id.tvSubtitle).text = dataModel.subTitle

            // The check and arrow drawables are added only when the subtitle is exactly this text.
            if ("认证成功" == dataModel.subTitle) {
                val left =
                    ContextCompat.getDrawable(context, R.drawable.common_icon_done_green)
                val right =
                    ContextCompat.getDrawable(context, R.drawable.common_icon_arrows_aaa)
                findViewById<TextView>(R.id.tvSubtitle).setCompoundDrawablesWithIntrinsicBounds(
                    left,
                    null,
                    right,
                    null
                )
            }

            findViewById<ImageView>(R.id.ivIcon).run {
                // Either way the image goes through loadNetworkImage; isNetwork only chooses
                // between iconUrl and iconRes.
                if (dataModel.isNetwork) {
                    loadNetworkImage(dataModel.iconUrl)
                } else {
                    loadNetworkImage(dataModel.iconRes)
                }
            }

            // Clicks are taken on the container, and the listener gets the container view and the
            // position read at click time.
            findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
                listener.onItemClick(it, dataModel, holder.adapterPosition)
            }


        }
    }
}
