/*
 * Builds and fills one order-icon cell inside a padded ConstraintLayout made in code: a 38dp
 * image, its label centred beneath it and a red dot at the top-end corner. onCreateViewHolder
 * creates the views and passes them to HomeIconInterior. onBindViewHolder later writes an
 * OrderIcon into the views through that holder's fields.
 */
package com.cytalor.home.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dp
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.imageengine.glide.loadNetworkImage
import app.ui.util.wrapContent
import com.dorvovio.layout._ConstraintLayout
import com.cytalor.common.widget.RedDotView
import com.cytalor.home.bean.OrderIcon

/**图标入口内容*/
class HomeIconInteriorViewBinder : AsyncTaskRunner<OrderIcon, HomeIconInteriorViewBinder.HomeIconInterior>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeIconInterior {
        val context = inflater.context

        val layoutRoot = _ConstraintLayout(context).also {
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent
            )
            it.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
        val imageView = ImageView(layoutRoot.context).also {
            it.id = View.generateViewId()
            // The image's start and end are both pinned to the parent, which centres it across the
            // cell. The label below is pinned the same way, so it lines up under the icon.
            it.layoutParams = ConstraintLayout.LayoutParams(38.dp, 38.dp).also { params ->
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        val textView = TextView(layoutRoot.context).also {
            it.id = View.generateViewId()
            it.setTextColor(Color.BLACK)
            it.layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent
            ).also { params ->
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToBottom = imageView.id
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

        // The dot is constrained only to top and end, so it sits in the cell's top-end corner. It
        // is added last, so it draws over the image.
        val redDotView = RedDotView(layoutRoot.context).also {
            it.id = View.generateViewId()
            it.layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent
            ).also { params ->
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

        layoutRoot.addView(imageView)
        layoutRoot.addView(textView)
        layoutRoot.addView(redDotView)

        return HomeIconInterior(layoutRoot, imageView, textView, redDotView)
    }

    override fun onBindViewHolder(holder: HomeIconInterior, dataModel: OrderIcon) {
        // A null url is passed on as an empty string, so the loader still runs for every cell.
        holder.imageView.loadNetworkImage(dataModel.url?:"")
        holder.textView.text = dataModel.value

        // A red_point of 3 calls showDot(). Zero or any negative count hides the dot with GONE, so
        // it takes no space.
        if (dataModel.red_point > 0) {
            holder.redDotView.showDot()
        } else {
            holder.redDotView.visibility = View.GONE
        }

        // setOnClickListener replaces the listener left from the cell's earlier item, so a
        // recycled cell acts on the icon bound now.
        holder.itemView.setOnClickListener(OrderClickListener(dataModel))
    }

    class HomeIconInterior(
        itemView: View,
        val imageView: ImageView,
        val textView: TextView,
                val redDotView: RedDotView) : RecyclerView.ViewHolder(itemView)

}
