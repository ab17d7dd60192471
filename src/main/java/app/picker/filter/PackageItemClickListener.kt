/*
 * Row-click callback delivering the clicked PackageData with its view and position.
 */
package app.picker.filter

import android.view.View
import com.cytalor.common.bean.PackageData

interface PackageItemClickListener {
    fun onPackageClick(view: View, item: PackageData, position: Int)
}
