/*
 * Binds a selectable inquiry price row that shows name, user and number, and cooperation count,
 * with the checkbox set from the model's select flag. A row click goes to
 * InquiryPriceClickListener, which flips that flag and the checkbox and then notifies the
 * listener. Each row toggles on its own, so several rows can be selected at once.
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
import com.cytalor.order.bean.SelectInquiryPriceObject

/**
 * 用来选择询价对象
 */
class SelectInquiryPriceBinder(private val listener: InquiryPriceSelectListener): BaseItemViewBinder<SelectInquiryPriceObject>() {
    override fun getLayoutRes(): Int {
        return LayoutIds.order_item_select_inquiry_price_object
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder, dataModel: SelectInquiryPriceObject) {
        holder.itemView.findViewById<TextView>(ResourceIds.tvTitle).also {
            it.text = dataModel.forwardName
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tvSubtitle).also {
            it.text = "${dataModel.forwardUser}  ${dataModel.forwardNumber}"
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tvFrequency).also {
            // A null count shows as 0.
            it.text = "合作单数:  ${dataModel.count?:"0"}单"
        }

        //选择框
        holder.itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { view ->
            view.setClick(false)
        }
        // The checkbox is restored from the model on every bind, since a recycled view may still
        // show another row's state.
        holder.itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { view ->
            view.isChecked = dataModel.select
        }

        // A new listener is made on each bind, so it holds this row's current model and holder.
        holder.itemView.setOnClickListener(InquiryPriceClickListener(holder.itemView,this,dataModel,holder))
    }

    class InquiryPriceClickListener(  private val itemView:View,
        private val binder: SelectInquiryPriceBinder,
        private val dataModel:SelectInquiryPriceObject,
        private val holder: BaseItemViewBinder.BaseViewHolder
    ): View.OnClickListener {


        override fun onClick(view: View) {
            // The model flips first, then the checkbox is inverted from its own state. The two
            // stay in step only because bind set them equal.
            dataModel.select = !dataModel.select
            itemView.findViewById<CheckBox>(ResourceIds.checkBox).also { v ->
                v.isChecked = !itemView.findViewById<CheckBox>(ResourceIds.checkBox).isChecked
            }
            // This is called after toggling, so the listener sees the new select value.
            binder.listener.onItemClick(view,dataModel,holder.adapterPosition)

        }
    }
}
