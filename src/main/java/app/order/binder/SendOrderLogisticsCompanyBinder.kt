/*
 * Binds logistics company rows as a single-choice list. Each row shows name, contact name and
 * mobile, and cooperation count, and its checkbox mirrors the model's select flag.
 * LogisticsCompanyClickListener handles a row click by notifying the listener, clearing select on
 * every company item in the adapter, marking the clicked one, and rebinding all rows so only it
 * shows checked.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.setClick
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.SendOrderLogisticsCompany

class SendOrderLogisticsCompanyBinder(private val listener:LogisticsCompanyListener):BaseItemViewBinder<SendOrderLogisticsCompany>() {
    override fun getLayoutRes(): Int {
        return LayoutIds.order_item_send_order_logistics_company
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: SendOrderLogisticsCompany) {
        holder.itemView.findViewById<TextView>(ResourceIds.tvTitle).also {
            it.text = dataModel.wl_name
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tvSubtitle).also {
            it.text = "${dataModel.true_name}  ${dataModel.wl_mobile}"
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tvFrequency).also {
            // A null total_count shows as 0.
            it.text = "合作单数:  ${dataModel.total_count?:"0"}"
        }

        //选择框
        holder.itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { view ->
            view.setClick(false)
        }
        holder.itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { view ->
            //这里是一个单选如果选的另一项需要更新状态
            view.isChecked = dataModel.select
        }

        holder.itemView.setOnClickListener(LogisticsCompanyClickListener(holder.itemView,this,dataModel,holder))
    }

    class LogisticsCompanyClickListener(  private val itemView:View,
        private val binder:SendOrderLogisticsCompanyBinder,
        private val company:SendOrderLogisticsCompany,
        private val holder: BaseItemViewBinder.BaseViewHolder
    ): View.OnClickListener {

        override fun onClick(view: View) {
            // This runs before the flags change, so inside the callback the clicked company still
            // has its old select value.
            binder.listener.onItemClick(view,company,holder.adapterPosition)

            // Items of other types in the adapter are skipped.
            binder.adapter.items.forEach {
                if(it is SendOrderLogisticsCompany)
                    it.select = false
            }

            company.select = true
            itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { view ->
                //这里是一个单选如果选的另一项需要更新状态
                view.isChecked = true
            }
            // The previously chosen row's position is not tracked, so all rows are rebound. For
            // example, with A selected, clicking B leaves only B checked after rebinding.
            binder.adapter.notifyDataSetChanged()


        }
    }
}
