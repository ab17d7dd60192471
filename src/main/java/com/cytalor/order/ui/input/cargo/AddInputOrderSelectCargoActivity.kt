/*
 * Provides a form screen to add a cargo item, or to edit one passed in the "data" extra. When the
 * extra is present, its values fill the form, the title says edit, and submit sends an "update"
 * with its goodsId; otherwise submit sends an "add". The type and the dimensions are chosen in
 * dialogs, which write their results back into the form views and the size fields. Submit reads
 * the views and the stored sizes, calls operateCargo, and observes the result: it hides progress,
 * shows the message and closes the screen on success.
 */
package com.cytalor.order.ui.input.cargo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.order.ui.callback.CargoTypeSelectListener
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.select.input.DecimalInputWatcher
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.dialog.SelectDimensionDialog
import com.cytalor.order.bean.InputOrderSelectCargo
import com.cytalor.order.bean.SelectCargoType
import com.cytalor.order.dialog.SelectCargoTypeDialog
import com.cytalor.order.vm.AddInputOrderSelectCargoViewModel

class AddInputOrderSelectCargoActivity : BaseActivity() {

    override val contentViewResId: Int = LayoutIds.order_activity_add_input_order_select_cargo

    val viewModel by activityViewModelDelegate(AddInputOrderSelectCargoViewModel::class)
    /**
     * A null value means add mode. This single extra decides the title, the prefill and the
     * operation sent.
     */
    private val data by extraOf<InputOrderSelectCargo>("data")

    /**
     * The sizes submitted: those of the data extra when editing, replaced when the dimension
     * dialog is confirmed.
     */
    private var length: String? = null
    private var width: String? = null
    private var height: String? = null

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // An edit item gives the title "编辑货物信息", and a new item gives "新增货物信息".
        setTitleText("${data?.let { "编辑" } ?: "新增"}货物信息")
        //货物重量
        val etWeight = findViewById<EditText>(ResourceIds.etWeight)
        // The weight field gets a DecimalInputWatcher built with this EditText and 2. The
        // anonymous subclass overrides nothing.
        etWeight.addTextChangedListener(object : DecimalInputWatcher(etWeight,2){

        })
        //编辑赋值
        data?.apply {
            findViewById<EditText>(ResourceIds.etCargoName).setText(goodsName)
            findViewById<TextView>(ResourceIds.tvType).text = type
            findViewById<EditText>(ResourceIds.etWeight).setText(weight)
            findViewById<TextView>(ResourceIds.tvSize).text = "长${longSize}宽${wideSize}高${heightSize}"
            findViewById<EditText>(ResourceIds.etModel).setText(specification)
            findViewById<EditText>(ResourceIds.etDeviceNumber).setText(articleNumber)
            length = longSize
            width = wideSize
            height = heightSize
        }
        findViewById<TextView>(ResourceIds.tvType).setOnClickListener {
            SelectCargoTypeDialog(object : CargoTypeSelectListener {
                override fun onCargoTypeSelected(
                    view: View,
                    dataModel: SelectCargoType,
                    position: Int
                ) {
                    // Submit reads the type from this label's text, so the shown name is the value
                    // that is sent.
                    findViewById<TextView>(ResourceIds.tvType).text = dataModel.name
                }
            }).showSafely(supportFragmentManager)
        }
        //货物长宽高
        findViewById<TextView>(ResourceIds.tvSize).setOnClickListener {
            SelectDimensionDialog.Builder(listener = object : SelectDimensionDialog.OnDimensionConfirmListener{
                override fun onConfirm(mLength: String?, mWidth: String?, mHeight: String?) {
                    // All three sizes are replaced together, and the label is rebuilt from the
                    // same values. This keeps the displayed and submitted sizes the same.
                    length = mLength
                    width = mWidth
                    height = mHeight
                    findViewById<TextView>(ResourceIds.tvSize).text = "长${mLength}宽${mWidth}高${mHeight}"
                }

            }).show(supportFragmentManager)
        }
        findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener {
            showProgressDialog()
            // length, width, height and the last two text values have no parameter names. They
            // rely on their position matching operateCargo's parameter order.
            viewModel.operateCargo(
                operation = if (data == null) "add" else "update",
                goodsId = data?.goodsId,
                goodsName = findViewById<EditText>(ResourceIds.etCargoName).text.toString(),
                weight = findViewById<EditText>(ResourceIds.etWeight).text.toString(),
                length,
                width,
                height,
                type = findViewById<TextView>(ResourceIds.tvType).text.toString(),
                findViewById<EditText>(ResourceIds.etModel).text.toString(),
                findViewById<EditText>(ResourceIds.etDeviceNumber).text.toString()
            ).observe(this){
                // Progress is hidden for every response. Only a successful one finishes the
                // activity, so on failure the form stays filled for another try.
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) finish()
            }
        }
    }
}
