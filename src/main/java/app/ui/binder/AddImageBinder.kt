/*
 * Binds an add-image item with the given layout resource, or a default layout when viewType is 0.
 * It attaches the supplied click listener to the whole item view; the AddImage value itself is
 * never read.
 */
package app.ui.binder

import android.view.View
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.common.adapter.BaseItemViewBinder
import com.cytalor.common.bean.AddImage

class AddImageBinder(
    val viewType: Int,
    val clickListener: View.OnClickListener,
) : BaseItemViewBinder<AddImage>() {
    // A layout of 0 falls back to the default add-image item
    override val layoutId = if (viewType == 0) LayoutIds.common_item_add_image else viewType
    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun bind(holder: BaseViewHolder, dataModel: AddImage) {
        holder.itemView.setOnClickListener(clickListener)
    }
}
