/*
 * Binds one OkCargoRoute into a list row. It shows a capped red-dot count, picks icons by
 * back_type, and fills in the start, destination and vehicle text. The delete and edit buttons
 * appear only when the item's select flag is set. Every click goes to the OkCargoRouteListener
 * given at construction, along with the clicked view, the item and the holder's adapter position,
 * which is read when the click happens.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.module.home.R
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.OkCargoRoute

/**
 * @Description 路线
 */
class OkCargoRouteViewBinder(private val listener: OkCargoRouteListener) : BaseItemViewBinder<OkCargoRoute>() {
    /**
     * Row layout whose ids (redDot, ivType, ivArrows, tvStart, tvEnd, tvCarInfo, tvDeleteBtn,
     * tvEditBtn) are looked up in bind.
     */
    override val layoutId: Int = R.layout.home_item_ok_cargo_route

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseItemViewBinder.BaseViewHolder, dataModel: OkCargoRoute) {
        val view = holder.itemView
        //设置红点 红点
        if (dataModel.match_num > 0) {
            view.findViewById<RedDotView>(R.id.redDot).visibility = View.VISIBLE
            // Counts above 99 are capped, so 150 shows "99+" while 99 shows "99".
            view.findViewById<RedDotView>(R.id.redDot).setRedDotNumber(if (dataModel.match_num > 99) "99+" else dataModel.match_num.toString())
        } else {
            // Both branches set visibility, so a reused holder never keeps a dot from the item it
            // showed before.
            view.findViewById<RedDotView>(R.id.redDot).visibility = View.GONE
        }

        //长期路线，当日路线
        if (dataModel.back_type == 1) {
            // Only back_type 1 gets the today icon and one-way arrow; any other value, including
            // unknown codes, falls to the long-term icons.
            view.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.home_icon_today)
            view.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.home_icon_route_arrows)
        } else {
            view.findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.home_icon_long_term)
            view.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.home_icon_mutual_arrows)
        }

        //出发地
        val start = view.findViewById<TextView>(R.id.tvStart)
        start.text = dataModel.start

        //目的地
        val arrive = view.findViewById<TextView>(R.id.tvEnd)
        arrive.text = dataModel.arrive

        //车型车长
        val car_info = view.findViewById<TextView>(R.id.tvCarInfo)
        car_info.text = dataModel.car_type + " " + dataModel.car_length

        //选择操作按钮
        val visibility = if (dataModel.select) View.VISIBLE else View.GONE
        val delete = view.findViewById<TextView>(R.id.tvDeleteBtn)
        delete.visibility = visibility
        // The position is read from the holder at click time rather than bind time, so it follows
        // later moves of the row.
        delete.setOnClickListener { v -> listener.onDeleteClick(v, dataModel, holder.adapterPosition) }
        val edit = view.findViewById<TextView>(R.id.tvEditBtn)
        edit.visibility = visibility
        edit.setOnClickListener { v -> listener.onEditClick(v, dataModel, holder.adapterPosition) }

        //跳转详情
        view.setOnClickListener { v -> listener.onDetailClick(v, dataModel, holder.adapterPosition) }
    }
}
