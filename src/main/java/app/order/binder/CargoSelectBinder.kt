/*
 * Binds selectable cargo rows, letting the user pick at most one cargo by tapping its row and set
 * its quantity with a text field and plus/minus buttons. A select mode shared by the whole binder
 * swaps the checkbox and quantity area for a button bar. The edit and delete taps from that bar go
 * to the listener. Taps and edits write straight into the bound InputOrderSelectCargo, so the data
 * model, not the view, keeps the selection and quantity between re-binds.
 */
package app.order.binder

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.select.input.SimpleTextWatcher
import app.ui.util.setClick
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.order.bean.InputOrderSelectCargo

class CargoSelectBinder(private val listener: CargoSelectListener) : BaseItemViewBinder<InputOrderSelectCargo>() {
    override val layoutId = LayoutIds.order_item_input_order_select_cargo
    private var selectMode: Boolean = false

    /**
     * Redraws every row so each one re-runs onBindViewHolder with the new mode; without the
     * refresh, visible rows would keep the old layout.
     */
    fun toggleSelectMode() {
        selectMode = selectMode.not()
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int = layoutId

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, dataModel: InputOrderSelectCargo) {
        val itemView = holder.itemView

        // In select mode the button bar shows while the checkbox and quantity area hide; otherwise
        // the quantity area shows only for the selected cargo, e.g. select=false hides it.
        itemView.findViewById<LinearLayout>(ResourceIds.layoutBtn).visibility = if (selectMode) View.VISIBLE else View.GONE
        if (selectMode) {
            itemView.findViewById<LinearLayout>(ResourceIds.layoutQuantity).visibility = View.GONE
            itemView.findViewById<CheckBox>(ResourceIds.checkBox).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ResourceIds.layoutQuantity).visibility = if (dataModel.select) View.VISIBLE else View.GONE
            itemView.findViewById<CheckBox>(ResourceIds.checkBox).visibility = View.VISIBLE
        }

        itemView.findViewById<CheckBox>(ResourceIds.checkBox).setClick(false)
        itemView.findViewById<CheckBox>(ResourceIds.checkBox).isChecked = dataModel.select
        itemView.setOnClickListener(CargoSelectClickListener(itemView, this, dataModel, holder))
        itemView.findViewById<TextView>(ResourceIds.tvReduceQuantity).setOnClickListener(QuantityMinusListener(itemView))
        itemView.findViewById<TextView>(ResourceIds.tvAddQuantity).setOnClickListener(QuantityPlusListener(itemView))

        // Views are recycled, so the watcher from the previous bind is taken from the field's tag
        // and removed first; otherwise it would keep writing this field's text into another row's
        // cargo.
        val etQuantity = itemView.findViewById<EditText>(ResourceIds.etQuantity)
        (etQuantity.getTag(ResourceIds.etQuantity) as? CargoQuantityWatcher)?.let { etQuantity.removeTextChangedListener(it) }
        val quantityWatcher = CargoQuantityWatcher(itemView, this, dataModel, holder)
        etQuantity.addTextChangedListener(quantityWatcher)
        etQuantity.setTag(ResourceIds.etQuantity, quantityWatcher)
        // The position is read when the button is clicked, not captured at bind time, so it
        // follows later inserts and removals.
        itemView.findViewById<TextView>(ResourceIds.tvEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onEditClick(view, dataModel, holder.adapterPosition)
            }
        })
        itemView.findViewById<TextView>(ResourceIds.tvDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onDeleteClick(view, dataModel, holder.adapterPosition)
            }
        })

        //货物信息
        itemView.findViewById<TextView>(ResourceIds.tvCargoName).text = dataModel.goodsName
        // Shows weight in tons and length*width*height in meters; the two optional fields below
        // print as empty after their labels when null.
        itemView.findViewById<TextView>(ResourceIds.tv).text = "重量/尺寸：${dataModel.weight}(吨)/ ${dataModel.longSize}*${dataModel.wideSize}*${dataModel.heightSize}(米)"
        itemView.findViewById<TextView>(ResourceIds.tv1).text = "型      号：${dataModel.specification ?: ""}"
        itemView.findViewById<TextView>(ResourceIds.tv2).text = "设备编号：${dataModel.articleNumber ?: ""}"
    }

    /**
     * Treats a row tap as a single-choice toggle; the listener is called after the flip, so it
     * sees the new select value.
     */
    class CargoSelectClickListener(
        private val itemView: View,
        private val binder: CargoSelectBinder,
        private val cargo: InputOrderSelectCargo,
        private val holder: BaseViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            cargo.select = cargo.select.not()
            binder.listener.onItemClick(view, cargo, holder.adapterPosition)

            // Deselecting updates only this row's views, without a full refresh.
            if (cargo.select.not()) {
                itemView.findViewById<CheckBox>(ResourceIds.checkBox).isChecked = false
                itemView.findViewById<LinearLayout>(ResourceIds.layoutQuantity).visibility = View.GONE
            } else {
                if (binder.selectMode) {
                    itemView.findViewById<LinearLayout>(ResourceIds.layoutQuantity).visibility = View.VISIBLE
                }
                // Selecting clears every cargo in the adapter and then re-selects this one, so
                // exactly one stays selected; with A selected, tapping B leaves only B true, and
                // the refresh unchecks A's row.
                binder.adapter.items.forEach {
                    if (it is InputOrderSelectCargo) {
                        it.select = false
                    }
                }
                cargo.select = true
                itemView.findViewById<CheckBox>(ResourceIds.checkBox).isChecked = true
                binder.adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Copies the field's text into cargo.quantity on every change, including changes that the plus
     * and minus buttons make through setText.
     */
    class CargoQuantityWatcher(
        private val itemView: View,
        binder: CargoSelectBinder,
        private val cargo: InputOrderSelectCargo,
        holder: BaseViewHolder
    ) : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(sequence, start, before, count)
            cargo.quantity = itemView.findViewById<EditText>(ResourceIds.etQuantity).text.toString()
        }
    }

    class QuantityMinusListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(view: View) {
            // Decrements only above zero, so the quantity never goes below 0 from this button.
            // An empty field counts as 0.
            val current = itemView.findViewById<EditText>(ResourceIds.etQuantity).text.toString().toIntOrNull() ?: 0
            if (current > 0) {
                val quantity = current - 1
                itemView.findViewById<EditText>(ResourceIds.etQuantity).setText(quantity.toString())
            }
        }
    }

    class QuantityPlusListener(private val itemView: View) : View.OnClickListener {
        override fun onClick(view: View) {
            // Empty or non-numeric text counts as 0, so an empty field becomes 1 and 5 becomes 6;
            // text beyond Int range also parses to null and restarts at 1.
            val quantity = (itemView.findViewById<EditText>(ResourceIds.etQuantity).text.toString().toIntOrNull() ?: 0) + 1
            itemView.findViewById<EditText>(ResourceIds.etQuantity).setText(quantity.toString())
        }
    }
}
