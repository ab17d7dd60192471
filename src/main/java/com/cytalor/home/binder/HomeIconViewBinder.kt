/*
 * Shows the order icons as one sideways-scrolling row on a white background. The holder's view is
 * just a RecyclerView. Each bind gives it a fresh MultiTypeAdapter in which
 * HomeIconInteriorViewBinder draws the OrderIcon items, then fills that adapter from the
 * HomeIconOrder's icon list.
 */
package com.cytalor.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.util.getColor as color
import app.ui.util.setSize
import com.drakeet.multitype.ItemViewBinder as AsyncTaskRunner
import app.ui.util.setupRecycler
import app.ui.util.matchParent
import app.ui.util.wrapContent
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.home.bean.HomeIconOrder
import com.cytalor.home.bean.OrderIcon

class HomeIconViewBinder : AsyncTaskRunner<HomeIconOrder, HomeIconViewBinder.HomeIconViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeIconViewHolder {

        val recyclerView = RecyclerView(inflater.context).also {
            it.id = View.generateViewId()
            it.setSize(matchParent, wrapContent)
            it.setBackgroundColor(color(android.R.color.white))
        }

        // The same RecyclerView serves as both the item view and the holder's recyclerView field.
        return HomeIconViewHolder(recyclerView, recyclerView)
    }

    override fun onBindViewHolder(holder: HomeIconViewHolder, dataModel: HomeIconOrder) {

        val adapter = MultiTypeAdapter()
        adapter.register(OrderIcon::class, HomeIconInteriorViewBinder())

        // A staggered grid with one span laid out horizontally gives a single row that scrolls
        // sideways.
        holder.recyclerView.setupRecycler(
            adapter,
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL),
            false)

        adapter.setItems(dataModel.icon)

    }

    class HomeIconViewHolder(itemView: View, val recyclerView: RecyclerView) : RecyclerView.ViewHolder(itemView)

}
