/*
 * Manages the rows of a cargo list inside one container layout: it inflates a row per cargo item,
 * wires each row's inputs and dialogs, and keeps the per-row header controls (title number, add
 * button, delete button) in step with the row count. Row i of the container corresponds to index i
 * of the inherited cargoRequestParams and cargoViewData lists. Every listener finds its row's
 * index with indexOfChild at the moment it fires and writes the new value into both lists. After
 * any add, rebuild or remove, updateTitles, updateAddButtons and updateDeleteButtons run in that
 * order to refresh the headers.
 */
package app.order.cargo.view

import app.order.R
import app.order.input.validateCargoListComplete as isCargoListComplete
import app.picker.filter.PackageItemClickListener
import app.picker.filter.StringItemClickListener
import app.select.input.DecimalInputWatcher
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import app.ui.util.getColor
import app.ui.util.setClick
import android.animation.LayoutTransition
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.PackageData
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.SelectDimensionDialog
import com.cytalor.common.dialog.SelectPackageDialog
import com.cytalor.common.dialog.SelectUnitDialog
import com.cytalor.common.dialog.StartActivityForResultDialog
import com.cytalor.order.bean.InputOrderDetailCargoRequestParams
import com.cytalor.order.bean.InputOrderDetailCargoViewData
import com.cytalor.order.bean.InputOrderSelectCargo
import com.cytalor.order.ui.input.view.cargo.InputOrderDetailCargoLayout

/**
 * 货物列表项控制器。
 *
 * 负责货物列表项的实际 UI 逻辑，
 * 包括新增货物、删除货物、更新标题、展开/折叠以及绑定监听器。
 *
 * ## UI 列表行为
 *
 * - 新增货物时，其余货物行折叠，新行保持展开
 * - 用户点击货物行标题可切换其展开/折叠状态
 * - 最后一行始终可见"添加货物"按钮
 * - 仅当货物数量 > 1 时"删除货物"按钮才启用
 *
 * 本类不持有任何额外状态；布局、请求参数和视图数据
 * 模型由容器 [InputOrderDetailCargoLayout] 和父类
 * [CargoListBase] 拥有。
 */
class CargoItemController(private val cargoLayout: InputOrderDetailCargoLayout) : CargoListBase(), CargoViewProvider {

    /**
     * Called with true from a row's add button, so a new row is only appended when the current
     * request params pass the completeness check; otherwise nothing changes.
     */
    override fun newCargoView(hasExistingData: Boolean) {
        // When adding from an existing item, only add a new item
        // if the current list passes validation.
        if (hasExistingData && !isCargoListComplete(cargoRequestParams)) {
            return
        }

        // Collapse all existing child views
        collapseAllItems()
        // Add a new child cargo view
        val newChildView = getNewChildView()
        cargoLayout.addView(newChildView)

        updateTitles()
        updateAddButtons()
        updateDeleteButtons()
    }

    /**
     * 将所有子货物行折叠起来。
     */
    fun collapseAllItems() {
        // The range includes childCount itself; getChildAt returns null for that index and ?.let
        // skips it. The same pattern appears in the three update methods below.
        for (i in 0..cargoLayout.childCount) {
            cargoLayout.getChildAt(i)?.let {
                val layoutContent: LinearLayout = it.findViewById(R.id.layoutContent)
                layoutContent.visibility = View.GONE

                val tvTitleView: TextView = it.findViewById(R.id.tvTitle)
                // A cleared selection on the title is what the title's click toggle reads as
                // collapsed.
                tvTitleView.isSelected = false
            }
        }
    }

    /**
     * 重建所有列表项 UI，使其与 `cargoViewData` 匹配。
     *
     * 每个数据项通过调用完整的 [getNewChildView] 路径进行创建，该路径会绑定所有监听器。
     *
     * 最后更新标题、"添加货物"按钮可见性和"删除货物"按钮状态，
     * 以保持与 [newCargoView] 和 [removeItem] 一致。
     */
    fun rebuildItems() {
        // Only views are cleared here; cargoViewData must already hold one entry per row, because
        // rows are rebuilt from it with isInitializing false.
        cargoLayout.removeAllViews()

        val size = cargoViewData.size
        for (i in 0 until size) {
            // Runs before each add, so every earlier row is collapsed and only the last rebuilt
            // row keeps its selected title.
            collapseAllItems()
            val itemData = cargoViewData[i]

            // Passing false keeps getNewChildView from appending entries, so the list sizes stay
            // equal to the row count.
            val childView = getNewChildView(false)
            cargoLayout.addView(childView)

            val tvTitleView: TextView = childView.findViewById(R.id.tvTitle)
            // After the add, childCount equals i + 1, so the rows are numbered from 1.
            // updateTitles later sets the same numbers again.
            tvTitleView.text = "货物${cargoLayout.childCount}"

            // setText on these EditTexts fires the watchers bound in getNewChildView, which write
            // each value back into both lists at this row's index. That is why the row must be
            // added to the layout before the text is set.
            val etCargoNameView: EditText = childView.findViewById(R.id.etCargoName)
            etCargoNameView.setText(itemData.cargoName)

            val etQuantityView: EditText = childView.findViewById(R.id.etQuantity)
            etQuantityView.setText(itemData.quantity)

            // Unit, package and size are plain TextViews with no watcher, so setting them here
            // only changes what is shown.
            val tvUnitView: TextView = childView.findViewById(R.id.tvUnit)
            tvUnitView.text = itemData.unit

            val etWeightView: EditText = childView.findViewById(R.id.etWeight)
            etWeightView.setText(itemData.weight)

            val tvPackageView: TextView = childView.findViewById(R.id.tvPackage)
            tvPackageView.text = itemData.cargoPackage

            val tvSizeView: TextView = childView.findViewById(R.id.tvSize)
            tvSizeView.text = itemData.cargoSize

            val etModelView: EditText = childView.findViewById(R.id.etModel)
            etModelView.setText(itemData.model)

            val etDeviceNumberView: EditText = childView.findViewById(R.id.etDeviceNumber)
            etDeviceNumberView.setText(itemData.deviceNumber)

            cargoViewData[i] = itemData
        }

        // Same refresh sequence as newCargoView and removeItem, applied once after all rows exist.
        updateTitles()
        updateAddButtons()
        updateDeleteButtons()
    }

    /**
     * Only the last row shows the add button. With 3 rows, index 2 matches childCount - 1, so row
     * 3 is visible and rows 1 and 2 are gone.
     */
    fun updateAddButtons() {
        for (i in 0..cargoLayout.childCount) {
            cargoLayout.getChildAt(i)?.let {
                val tvAddCargoView: TextView = it.findViewById(R.id.tvAddCargo)

                val lastPosition = i == cargoLayout.childCount - 1
                tvAddCargoView.visibility = if (lastPosition) View.VISIBLE else View.GONE
            }
        }
    }

    fun updateDeleteButtons() {
        for (i in 0..cargoLayout.childCount) {
            cargoLayout.getChildAt(i)?.let {
                val tvDeleteCargoView: TextView = it.findViewById(R.id.tvDeleteCargo)

                // Both the setClick argument and the selected state are true only when at least
                // two rows exist. With one row, that row's delete button gets false for both.
                tvDeleteCargoView.setClick(cargoLayout.childCount >= 2)
                tvDeleteCargoView.isSelected = cargoLayout.childCount >= 2
            }
        }
    }

    fun updateTitles() {
        for (i in 0..cargoLayout.childCount) {
            cargoLayout.getChildAt(i)?.let {
                val tvTitleView: TextView = it.findViewById(R.id.tvTitle)
                // Numbers come from the current child position, so after a removal the remaining
                // rows renumber contiguously from 1.
                tvTitleView.text = "货物${i + 1}"
            }
        }
    }

    /**
     * Builds one row and binds all of its listeners but does not add it to the layout; the caller
     * adds it at the end. That keeps the new row's index equal to the index of the list entries
     * appended below.
     */
    override fun getNewChildView(isInitializing: Boolean): View {
        val newChildView = LayoutInflater.from(cargoLayout.context).inflate(CargoViewProvider.CargoViewDefaults.getLayoutId(this), null)
        val tvTitleView: TextView = newChildView.findViewById(R.id.tvTitle)
        val tvAddCargoView: TextView = newChildView.findViewById(R.id.tvAddCargo)
        val tvDeleteCargoView: TextView = newChildView.findViewById(R.id.tvDeleteCargo)
        val layoutContent: LinearLayout = newChildView.findViewById(R.id.layoutContent)
        val etCargoNameView: EditText = newChildView.findViewById(R.id.etCargoName)
        val tvSelectCargoView: TextView = newChildView.findViewById(R.id.tvSelectCargo)
        val etQuantityView: EditText = newChildView.findViewById(R.id.etQuantity)
        val tvUnitView: TextView = newChildView.findViewById(R.id.tvUnit)
        val etWeightView: EditText = newChildView.findViewById(R.id.etWeight)
        val tvPackageView: TextView = newChildView.findViewById(R.id.tvPackage)
        val tvSizeView: TextView = newChildView.findViewById(R.id.tvSize)
        val etModelView: EditText = newChildView.findViewById(R.id.etModel)
        val etDeviceNumberView: EditText = newChildView.findViewById(R.id.etDeviceNumber)

        // A selected title marks the row as expanded; the title click reads this flag to decide
        // which way to toggle.
        tvTitleView.isSelected = true

        // Hides the content when the title is selected and shows it when not, then flips the flag,
        // so repeated clicks alternate.
        tvTitleView.setOnClickListener {
            // Toggle expand/collapse
            layoutContent.visibility = if (tvTitleView.isSelected) View.GONE else View.VISIBLE
            tvTitleView.isSelected = !tvTitleView.isSelected
        }

        tvAddCargoView.setOnClickListener {
            newCargoView(true)
        }

        // Deletion only happens through the confirm dialog's right button, which passes this row's
        // view to removeItem.
        tvDeleteCargoView.setOnClickListener {
            CommonUseDialog.Builder(
                text = "是否删除该货物?",
                leftBtnText = "取消",
                rightBtnText = "删除",
                rightBtnTextColor = getColor(R.color.common_color_ff9624),
                rightBtnClickListener = View.OnClickListener {
                    removeItem(newChildView)
                }
            ).show(cargoLayout.requestFragmentManager!!.fragmentManager)
        }

        // Opens another screen by explicit component name through a dialog that delivers its
        // result through a callback.
        tvSelectCargoView.setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.cargo.InputOrderSelectCargoActivity"
                )
                // onResult runs later, outside this try, so the catch only covers building and
                // showing the dialog.
                StartActivityForResultDialog(intent, 212, object : StartActivityForResultDialog.ResultCallback() {
                    override fun onResult(data: Intent?) {
                        super.onResult(data)

                        // Name, quantity, weight, model and device number are set on EditTexts, so
                        // their watchers update both lists. Size is shown on a TextView and is
                        // therefore written to both lists directly below.
                        val cargo = data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectCargo
                        etCargoNameView.setText(cargo.goodsName)
                        etQuantityView.setText(cargo.quantity)
                        etWeightView.setText(cargo.weight)
                        tvSizeView.text = "长${cargo.longSize}*宽${cargo.wideSize}*高${cargo.heightSize}"
                        etModelView.setText(cargo.specification)
                        etDeviceNumberView.setText(cargo.articleNumber)

                        // The index is looked up at result time, so the values still reach the
                        // right entry if an earlier row was deleted while the other screen was
                        // open.
                        cargoRequestParams[cargoLayout.indexOfChild(newChildView)].longSize = cargo.longSize
                        cargoRequestParams[cargoLayout.indexOfChild(newChildView)].wideSize = cargo.wideSize
                        cargoRequestParams[cargoLayout.indexOfChild(newChildView)].heightSize = cargo.heightSize
                        val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                        viewData.cargoSize = tvSizeView.text.toString()
                    }
                }).showSafely(cargoLayout.requestFragmentManager?.fragmentManager)
            } catch (e: Throwable) {
                // Any Throwable from starting the selection flow ends in a toast instead of
                // propagating.
                showToast("找不到页面")
            }
        }

        etCargoNameView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                // The index is resolved on every keystroke rather than captured at bind time. With
                // rows 1 to 3, deleting row 1 moves this row from index 2 to 1, and the lookup
                // follows.
                val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                requestParams.goods_name = etCargoNameView.text.toString()
                val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                viewData.cargoName = etCargoNameView.text.toString()
            }
        })

        etQuantityView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                requestParams.count = etQuantityView.text.toString()
                val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                viewData.quantity = etQuantityView.text.toString()
            }
        })

        // The picked string is shown and stored unchanged in both the request params and the view
        // data.
        tvUnitView.setOnClickListener {
            SelectUnitDialog(object : StringItemClickListener {
                override fun onItemClick(view: View, dataModel: String, position: Int) {
                    tvUnitView.text = dataModel

                    val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                    requestParams.unit = dataModel

                    val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                    viewData.unit = dataModel
                }
            }).showSafely(cargoLayout.requestFragmentManager?.fragmentManager)
        }

        // The super call runs the base watcher's own handling before the current text is copied
        // into both lists.
        etWeightView.addTextChangedListener(object : DecimalInputWatcher(etWeightView, 2) {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                requestParams.weight = etWeightView.text.toString()
                val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                viewData.weight = etWeightView.text.toString()
            }
        })

        tvPackageView.setOnClickListener {
            SelectPackageDialog.Builder(
                listener = object : PackageItemClickListener {
                    override fun onPackageClick(view: View, dataModel: PackageData, position: Int) {
                        tvPackageView.text = dataModel.name

                        val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                        // The request stores the package id while the view data keeps the display
                        // name, so a rebuild shows the name without needing the id.
                        requestParams.pack = dataModel.id
                        val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                        viewData.cargoPackage = dataModel.name
                    }
                }
            ).show(cargoLayout.requestFragmentManager!!.fragmentManager)
        }

        tvSizeView.setOnClickListener {
            SelectDimensionDialog.Builder(
                title = "尺寸(米)",
                onDimensionConfirmListener = object : SelectDimensionDialog.OnDimensionConfirmListener {
                    override fun onConfirm(length: String?, width: String?, height: String?) {
                        // The three confirmed strings go into one label. For example, 2, 1.5 and 1
                        // give 长2*宽1.5*高1, and that label is what cargoViewData keeps.
                        tvSizeView.text = "长${length}*宽${width}*高${height}"

                        val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                        // The separate dimensions go to the request params; only the combined
                        // label is kept in the view data.
                        requestParams.longSize = length
                        requestParams.wideSize = width
                        requestParams.heightSize = height
                        val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                        viewData.cargoSize = tvSizeView.text.toString()
                    }
                }
            ).show(cargoLayout.requestFragmentManager!!.fragmentManager)
        }

        etModelView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                requestParams.specification = etModelView.text.toString()
                val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                viewData.model = etModelView.text.toString()
            }
        })

        etDeviceNumberView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val requestParams = cargoRequestParams[cargoLayout.indexOfChild(newChildView)]
                requestParams.articleNumber = etDeviceNumberView.text.toString()
                val viewData = cargoViewData[cargoLayout.indexOfChild(newChildView)]
                viewData.deviceNumber = etDeviceNumberView.text.toString()
            }
        })

        val layoutRoot: LinearLayout = newChildView.findViewById(R.id.layoutRoot)
        // Enables animation of size changes inside the row's root, such as when the content
        // expands or collapses.
        layoutRoot.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Appends one empty entry to each list so the row's index matches once the caller adds it
        // at the end of the container.
        if (isInitializing) {
            cargoRequestParams.add(InputOrderDetailCargoRequestParams())
            cargoViewData.add(InputOrderDetailCargoViewData())
        }

        return newChildView
    }

    /**
     * 从列表中删除货物列表项视图。
     */
    fun removeItem(itemView: View) {
        // Both indices are computed while the view is still attached. After removeView,
        // indexOfChild would return -1. For example, deleting the middle of three rows removes
        // index 1 from both lists.
        removeCargoViewAt(cargoLayout.indexOfChild(itemView))
        removeCargoRequestAt(cargoLayout.indexOfChild(itemView))

        // The view is removed only after the list entries, so the rows that follow and their list
        // entries shift down together.
        cargoLayout.removeView(itemView)

        // Renumbers titles, moves the add button to the new last row, and turns the delete buttons
        // off when one row remains.
        updateTitles()
        updateAddButtons()
        updateDeleteButtons()
    }

    companion object
}
