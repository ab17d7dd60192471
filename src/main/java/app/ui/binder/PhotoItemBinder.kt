/*
 * Shows one image per item in a zoomable PhotoView. The bound String is passed unchanged to the
 * loadInto extension from the Glide-based image engine.
 */
package app.ui.binder

import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.imageengine.glide.loadInto
import com.github.chrisbanes.photoview.PhotoView
import com.cytalor.common.adapter.BaseItemViewBinder

class PhotoItemBinder : BaseItemViewBinder<String>() {

    override val layoutId: Int = LayoutIds.common_item_photo_view

    override fun bind(holder: BaseViewHolder, dataModel: String) {
        val photoView = holder.itemView.findViewById<PhotoView>(ViewIds.photoView)
        photoView.loadInto(dataModel)
    }
}
