/*
 * Binds one bound-device row: it shows the device name and login time. Tapping delete closes the
 * swipe menu, then passes the device and its adapter position to the listener.
 */
package me.adapter

import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.me.bean.AccountBindDevice

class AccountBindDeviceBinder(private val listener: AccountBindDeviceClickListener) : BaseItemViewBinder<AccountBindDevice>() {

    override val layoutId: Int = LayoutRes2.me_item_account_bind_device

    override fun convert(holder: BaseViewHolder, dataModel: AccountBindDevice) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(ViewIds.tv).text = dataModel.device_name
        itemView.findViewById<TextView>(ViewIds.tv1).text = dataModel.login_time
        itemView.findViewById<TextView>(ViewIds.tvDelete).setOnClickListener {
            itemView.findViewById<SwipeMenuLayout>(ViewIds.sml).quickClose()
            // The position is read at tap time, so it reflects any moves since binding. It can be
            // RecyclerView's NO_POSITION (-1) if the row is being removed.
            listener.onDeleteClick(it, dataModel, holder.adapterPosition)
        }
    }

}
