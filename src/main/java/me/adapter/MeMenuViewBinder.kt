package me.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.imageengine.glide.loadNetworkImage
import app.feature.me.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.MeItemMenus

class MeMenuViewBinder(private val listener: MeMenuListener) : BaseItemViewBinder<MeItemMenus>() {
    override val layoutId: Int = R.layout.me_item_me_menus

    override fun bind(holder: BaseViewHolder, dataModel: MeItemMenus) {
        holder.itemView.run {
            //第一项不显示分割线
            findViewById<View>(R.id.vLien).isVisible =
                holder.adapterPosition != 0

            findViewById<TextView>(R.id.tvTitle).text = dataModel.title
            findViewById<TextView>(R.id.tvSubtitle).text = dataModel.subtitle

            // Only this exact subtitle text gets the done icon on the left and the arrow on the
            // right.
            if ("认证成功" == dataModel.subtitle) {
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
                // between iconUri and icon.
                if (dataModel.isNetwork) {
                    loadNetworkImage(dataModel.iconUri)
                } else {
                    loadNetworkImage(dataModel.icon)
                }
            }

            findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
                // The position is read when the tap happens, not captured at bind, so it follows
                // later moves.
                listener.onItemClick(it, dataModel, holder.adapterPosition)
            }


        }
    }
}
