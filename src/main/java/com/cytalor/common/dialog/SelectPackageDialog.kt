/*
 * Shows a bottom-anchored dialog that lists the packages loaded by SelectPackageViewModel and
 * reports which one the user picks. A Builder carries the title, subtitle and click listener.
 * Builder.show attaches it through setBuilder before the dialog is shown, so initView can read it.
 * initView shows the title and a loading subtitle, then observes the packages LiveData. Each
 * emission either toasts the error message or fills the grid with package names. A tap hands the
 * matching PackageData to the listener and closes the dialog.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.showToast
import app.picker.filter.PackageItemClickListener
import app.ui.util.fragmentViewModelDelegate
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PackageData
import com.cytalor.common.vm.SelectPackageViewModel

class SelectPackageDialog : BaseDialogFragment() {
    private var builder: Builder? = null

    override val layoutId = LayoutIds.common_dialog_select_package
    private val viewModel: SelectPackageViewModel by fragmentViewModelDelegate(SelectPackageViewModel::class)
    fun setBuilder(builder: Builder): SelectPackageDialog {
        this.builder = builder
        return this
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With no builder there is no title or listener to use, so the dialog closes itself at
        // once.
        if (builder == null) {
            dismiss()
            return
        }

        view.findViewById<TextView>(ViewIds.tvTitle).text = builder!!.title
        view.findViewById<TextView>(ViewIds.tvSubtitle).text = "加载中..."
        // The fragment is passed as the lifecycle owner, so delivery follows the dialog's
        // lifecycle.
        viewModel.packages.observe(this,PackageLoadObserver())

    }




    override fun getGravity(): Int = Gravity.BOTTOM

    inner class PackageLoadObserver :Observer<ApiResponse<List<PackageData>>>{
        override fun onChanged(response: ApiResponse<List<PackageData>>) {
            if (!response.isSuccessful()) {
                showToast(response.msg)
                return
            }
            // The subtitle changes only on success; after a failed response the loading text
            // stays.
            requireView().findViewById<TextView>(ViewIds.tvSubtitle).text = builder!!.subtitle
            response.data?.let {
                // Null names become empty strings, so the label list keeps the data list's length
                // and grid positions still index the data list.
                val adapter = ArrayAdapter(
                    requireContext(), LayoutIds.common_item_select_package, it.map { it.name?:"" })
                requireView().findViewById<GridView>(ViewIds.gridView).adapter=adapter
                requireView().findViewById<GridView>(ViewIds.gridView).onItemClickListener = object :
                    AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                        // For example, tapping the third cell passes it[2] and position 2.
                        builder!!.listener?.onPackageClick(view, it[position], position)
                        dismiss()
                    }
                }
            }

        }

    }


    data class Builder(
        val title: String = "包装",
        val subtitle: String = "请选择包装方式",
        val listener: PackageItemClickListener? = null
    ) {
        /**
         * A new dialog is created on every call, and this builder is attached to it before it is
         * shown.
         */
        fun show(manager: FragmentManager) {
            SelectPackageDialog().setBuilder(this).showSafely(manager)
        }
    }
}
