/*
 * Binds one cell of the home grid of shortcut buttons. Divider lines depend on the cell's
 * position, and a red badge shows a count. Icon, title and subtitle come from the HomeSquare, and
 * tapping opens a screen chosen by type. Type 1 passes url in a WebArg to a web activity named by
 * a class string. Type 2 uses url itself as the activity class name and adds intentParams as
 * extras. If either activity fails to start, a not-found toast is shown.
 */
package app.home.adapter

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.R
import app.imageengine.glide.loadNetworkImage
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.WebArg
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.HomeSquare

/**
 * 首页九宫格按钮的绑定器
 */
class SquareViewBinder : BaseItemViewBinder<HomeSquare>() {

    override fun getLayoutRes(): Int {
        return R.layout.home_item_hoem_square_child
    }

    override fun bind(holder: BaseViewHolder, dataModel: HomeSquare) {
        val itemView = holder.itemView
        // Picks a divider by position parity: position 4 shows vLienStart only, and position 5
        // shows vLienEnd only.
        if (holder.adapterPosition % 2 == 0) {
            itemView.findViewById<View>(R.id.vLienStart).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.vLienEnd).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.vLienStart).visibility = View.GONE
            itemView.findViewById<View>(R.id.vLienEnd).visibility = View.VISIBLE
        }
        // Positions 0 and 1 hide flLien, so only cells from position 2 onward show it; for
        // example, position 3 shows it.
        itemView.findViewById<FrameLayout>(R.id.flLien).visibility = if (holder.adapterPosition == 0 || holder.adapterPosition == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }


        // Both an empty number and the string "0" hide the badge. INVISIBLE keeps the badge's
        // space, unlike GONE.
        if (TextUtils.isEmpty(dataModel.number) || dataModel.number == "0") {
            itemView.findViewById<RedDotView>(R.id.viewRedDot).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<RedDotView>(R.id.viewRedDot).visibility = View.VISIBLE
            itemView.findViewById<RedDotView>(R.id.viewRedDot).setRedDotNumber(dataModel.number)
        }
        itemView.findViewById<ImageView>(R.id.iv).loadNetworkImage(dataModel.icon, width = 32, height = 32)
        // An empty title still gets placeholder text and is made INVISIBLE, so the view keeps the
        // space of one line of text.
        if (TextUtils.isEmpty(dataModel.title)) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = "标题"
            itemView.findViewById<TextView>(R.id.tvTitle).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvTitle).text = dataModel.title
            itemView.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(dataModel.content)) {
            itemView.findViewById<TextView>(R.id.tvSubtitle).text = "副标题"
            itemView.findViewById<TextView>(R.id.tvSubtitle).visibility = View.INVISIBLE
        } else {
            // Turns a literal backslash followed by n into a real line break, so a subtitle sent
            // as a\nb shows on two lines. The !! cannot fail because isEmpty already ruled out
            // null.
            itemView.findViewById<TextView>(R.id.tvSubtitle).text = dataModel.content!!.replace("\\n", "\n")
            itemView.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            // Types other than 1 and 2 do nothing on tap.
            when (dataModel.type) {
                1 -> {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                        // A null url is passed as an empty string.
                        intent.putExtra("data_arg", WebArg(dataModel.url ?: ""))
                        it.context.startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                }
                // The mapped name is written back to dataModel.url, so it stays on the model for
                // later taps.
                2 -> {
                    // 旧页面路径映射到新路径
                    dataModel.url = when (dataModel.url) {
                        "com.cytalor.zyb.ui.home.fragment.OkCargoActivity" -> "com.cytalor.home.ui.cargo.OkCargoActivity"
                        "com.cytalor.zyb.ui.me.map.TrackLocationActivity" -> "com.cytalor.zyb.ui.map.TrackLocationActivity"
                        else -> dataModel.url
                    }

                    try {
                        val intent = Intent()
                        // A null url becomes an empty class name, which fails to start and ends in
                        // the toast.
                        intent.component = ComponentName(BaseApplication.sApp, dataModel.url ?: "")
                        // A param with a non-empty valueString goes in as a String extra;
                        // otherwise its valueInteger goes in under the same key. For example, key
                        // id with an empty valueString and valueInteger 5 adds id=5.
                        dataModel.intentParams?.let {
                            it.forEach { item ->
                                if (TextUtils.isEmpty(item.valueString)) {
                                    intent.putExtra(item.key, item.valueInteger)
                                } else {
                                    intent.putExtra(item.key, item.valueString)
                                }
                            }
                        }
                        it.context.startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                }
            }
        }
    }
}
