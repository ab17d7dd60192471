/*
 * Binds one contact row in a selectable list and sends its clicks to a
 * ContactPersonSelectListener. Rows with status 1 can be toggled. Selecting one clears select on
 * every InputOrderSelectContactPerson in the adapter and then refreshes the list, so one row stays
 * selected. Rows with any other status only forward the click. Status also sets the text colors,
 * the checkbox state and the status icon.
 */
package app.order.binder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.order.R
import app.ui.util.setClick
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.InputOrderSelectContactPerson

// 联系人选择列表项绑定类
class ContactPersonBinder(val listener: ContactPersonSelectListener):BaseItemViewBinder<InputOrderSelectContactPerson>() {

    override fun getLayoutRes() = R.layout.order_item_input_order_select_contact_person
    override fun bind(holder: BaseViewHolder, data: InputOrderSelectContactPerson) {
        val ll = holder.itemView.findViewById<LinearLayout>(R.id.ll)
        //设置复选框不可点击 防止内部状态改变
        ll.findViewById<CheckBox>(R.id.checkBox).setClick(false)
        ll.findViewById<CheckBox>(R.id.checkBox).isChecked = data.select
        ll.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Only status 1 rows toggle. The listener is called after the flip, so it receives
                // the new select value.
                if (data.status==1){
                    data.select = !data.select
                    listener.onItemClick(v,data,holder.adapterPosition)
                    // Deselecting only updates this row's checkbox, with no list refresh.
                    if (!data.select){
                        //选中变未选中 直接设置状态
                        ll.findViewById<CheckBox>(R.id.checkBox).isChecked = false
                    }else{
                        //未选中变选中 将其他的设置为false
                        (adapter.items).forEach {
                            if (it is InputOrderSelectContactPerson){
                                it.select = false
                            }
                        }
                        // The loop above also cleared this item, so it is set back. For example,
                        // with A selected, tapping B sets B true, the loop makes both false, B
                        // becomes true again, and notifyDataSetChanged rebinds A unchecked.
                        data.select = true
                        ll.findViewById<CheckBox>(R.id.checkBox).isChecked = true
                        adapter.notifyDataSetChanged()
                    }
                }else{
                    listener.onItemClick(v,data,holder.adapterPosition)
                }
            }
        })
        // Any status other than 1 greys the text and unchecks and disables the checkbox, even if
        // data.select is true.
        if (data.status != 1){
            //  显示失败状态
            ll.findViewById<TextView>(R.id.tvName).setTextColor(ll.resources.getColor(R.color.common_color_999999))
            ll.findViewById<TextView>(R.id.tv_idcard).setTextColor(ll.resources.getColor(R.color.common_color_999999))
            ll.findViewById<TextView>(R.id.tvNumber).setTextColor(ll.resources.getColor(R.color.common_color_999999))
            ll.findViewById<TextView>(R.id.tvContent).setTextColor(ll.resources.getColor(R.color.common_color_999999))
            ll.findViewById<CheckBox>(R.id.checkBox).isEnabled = false
            ll.findViewById<CheckBox>(R.id.checkBox).isChecked = false
        }else{
            //显示成功状态
            ll.findViewById<CheckBox>(R.id.checkBox).isEnabled = true
            ll.findViewById<TextView>(R.id.tvName).setTextColor(ll.resources.getColor(R.color.common_color_black))
            ll.findViewById<TextView>(R.id.tv_idcard).setTextColor(ll.resources.getColor(R.color.common_color_666666))
            ll.findViewById<TextView>(R.id.tvNumber).setTextColor(ll.resources.getColor(R.color.common_color_666666))
            ll.findViewById<TextView>(R.id.tvContent).setTextColor(ll.resources.getColor(R.color.common_color_666666))
        }
        if (ll.findViewById<TextView>(R.id.tvName).text != null) ll.findViewById<TextView>(R.id.tvName).text = data.name
        if (ll.findViewById<TextView>(R.id.tvNumber).text != null)
            ll.findViewById<TextView>(R.id.tvNumber).text =data.tel
        if (ll.findViewById<TextView>(R.id.tvContent).text != null) ll.findViewById<TextView>(R.id.tvContent).text =data.address
        // A null idCard is shown as empty text.
        ll.findViewById<TextView>(R.id.tv_idcard).text = data.idCard ?: ""
        // Only status 0 gets the failed icon. Any other value, including a greyed status such as
        // 2, gets the pass icon.
        if (data.status == 0){
            ll.findViewById<ImageView>(R.id.imStatus).setImageResource(R.drawable.common_jianquan_failed)
        }else{
            ll.findViewById<ImageView>(R.id.imStatus).setImageResource(R.drawable.common_jianquan_pass)
        }
        //编辑和删除
        holder.itemView.findViewById<TextView>(R.id.tvEdit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // adapterPosition is read at click time, so it reflects any moves since this row
                // was bound.
                listener.onEditClick(v,data,holder.adapterPosition)
            }
        })
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                listener.onDeleteClick(v,data,holder.adapterPosition)
            }
        })
    }
}
