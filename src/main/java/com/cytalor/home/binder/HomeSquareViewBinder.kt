/*
 * Shows the square section as a LinearLayout with an 8dp top margin, holding a two-column grid of
 * HomeSquare entries followed by an 8dp shadow strip. onCreateViewHolder builds this layout in
 * code. onBindViewHolder attaches a new adapter that draws HomeSquare items with SquareViewBinder,
 * then feeds it the Home's activity_list.
 */
package com.cytalor.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dp
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.util.setupRecycler
import app.ui.res.R
import app.home.adapter.SquareViewBinder
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.dorvovio.layout._LinearLayout
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.home.bean.Home
import com.cytalor.home.bean.HomeSquare

/**广场*/
class HomeSquareViewBinder : AsyncTaskRunner<Home, HomeSquareViewBinder.HomeSquareViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeSquareViewHolder {
        val context = inflater.context
        val layoutRoot = _LinearLayout(context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                matchParent,
                wrapContent
            ).also { params ->
                params.topMargin = 8.dp
            }
        }
        val recyclerView = RecyclerView(layoutRoot.context).also {
            it.id = View.generateViewId()
            it.layoutParams = LinearLayout.LayoutParams(
                matchParent,
                wrapContent
            )
        }
        // The 8dp-tall strip, drawn from common_shape_shadow_bottom_line, marks the bottom edge of
        // the section.
        val shadow = View(layoutRoot.context).also {
            it.setBackgroundResource(R.drawable.common_shape_shadow_bottom_line)
            it.layoutParams = LinearLayout.LayoutParams(
                matchParent,
                8.dp
            )
        }

        layoutRoot.addView(recyclerView)
        layoutRoot.addView(shadow)

        return HomeSquareViewHolder(layoutRoot, recyclerView)
    }

    override fun onBindViewHolder(holder: HomeSquareViewHolder, dataModel: Home) {

        val adapter = MultiTypeAdapter()
        adapter.register(HomeSquare::class, SquareViewBinder())

        holder.recyclerView.setupRecycler(
            adapter,
            GridLayoutManager(holder.recyclerView.context, 2))

        // With a null or empty list the adapter gets no items, so the grid stays empty.
        if (dataModel.activity_list != null && dataModel.activity_list.isNotEmpty()) {

            // 数据源补齐
            dataModel.activity_list?.apply {
                // An odd count is padded with one blank HomeSquare so the last row has two cells,
                // e.g. 5 entries become 6. The item is added to the model's own list, which
                // therefore must be mutable. A later bind then sees an even size and adds nothing.
                if (size % 2 != 0) {
                    add(HomeSquare())
                }
            }
            adapter.setItems(dataModel.activity_list)
        }

    }

    class HomeSquareViewHolder(itemView: View, val recyclerView: RecyclerView) : RecyclerView.ViewHolder(itemView)
}
