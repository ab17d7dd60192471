/*
 * Hosts three tabs in a NoTouchViewPager: a track map page, a track record list and a
 * LocationHandselFragment page built with argument 2. The tv, tv1 and tv2 text views act as tab
 * headers. A click on one moves the pager to its page and recolors all three headers, so only the
 * matching header uses the selected color. Picking a record in the list jumps back to the map page
 * and hands that record to the map fragment through applyRecord.
 */
package com.cytalor.zyb.ui.map.track

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.util.getColor
import app.res.id.ViewIds
import app.ui.main.map.track.record.OnRecordClickListener
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.common.widget.NoTouchViewPager
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.TrackRecord
import com.cytalor.zyb.ui.map.LocationHandselFragment

class TrackFragment : BaseFragment() {

    companion object {
        // Tab title colors for the selected and unselected states
        private val selectedColor: Int = getColor(R.color.common_color_ff9624)
        private val unselectedColor: Int = getColor(R.color.common_color_666666)
    }

    private lateinit var pagerAdapter: BehaviorFragmentPagerAdapter

    override fun getLayoutRes(): Int = R.layout.app_fragment_track

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Reuses a TrackMapFragment already attached to the child fragment manager, for example
        // after the fragment is recreated. This way the record callback below drives the instance
        // on screen rather than a new, unattached one. A fresh fragment is created only when none
        // is found.
        val trackMapFragment = childFragmentManager.fragments.filterIsInstance<TrackMapFragment>().firstOrNull() ?: TrackMapFragment()
        pagerAdapter = BehaviorFragmentPagerAdapter(childFragmentManager)
        pagerAdapter.addFragment(trackMapFragment)
        // Looked up the same way, so the click listener is set on the list instance that is
        // actually shown.
        val trackRecordFragment = childFragmentManager.fragments.filterIsInstance<TrackRecordFragment>().firstOrNull() ?: TrackRecordFragment()
        pagerAdapter.addFragment(trackRecordFragment)
        trackRecordFragment.setItemClickListener(object : OnRecordClickListener {
            override fun onRecordClick(dataModel: TrackRecord) {
                requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).setCurrentItem(0)
                requireView().findViewById<TextView>(ViewIds.tv).setTextColor(selectedColor)
                requireView().findViewById<TextView>(ViewIds.tv1).setTextColor(unselectedColor)
                requireView().findViewById<TextView>(ViewIds.tv2).setTextColor(unselectedColor)
                // Runs after the pager switch, so the record lands on the map page that is now in
                // view.
                trackMapFragment.applyRecord(dataModel)
            }
        })
        pagerAdapter.addFragment(LocationHandselFragment.newInstance(2))
        requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        // With the limit equal to the page count (3 here), no page is destroyed when switching
        // tabs, so the map keeps its state while another tab is shown.
        requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).offscreenPageLimit = pagerAdapter.count
        requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).currentItem = 0
        // The header order tv, tv1, tv2 matches the adapter's page indexes 0, 1, 2. Adding or
        // reordering pages means updating these three listeners and the record callback together.
        requireView().findViewById<TextView>(ViewIds.tv).setOnClickListener {
            requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).setCurrentItem(0)
            requireView().findViewById<TextView>(ViewIds.tv).setTextColor(selectedColor)
            requireView().findViewById<TextView>(ViewIds.tv1).setTextColor(unselectedColor)
            requireView().findViewById<TextView>(ViewIds.tv2).setTextColor(unselectedColor)
        }
        requireView().findViewById<TextView>(ViewIds.tv1).setOnClickListener {
            requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).setCurrentItem(1)
            requireView().findViewById<TextView>(ViewIds.tv).setTextColor(unselectedColor)
            requireView().findViewById<TextView>(ViewIds.tv1).setTextColor(selectedColor)
            requireView().findViewById<TextView>(ViewIds.tv2).setTextColor(unselectedColor)
        }
        requireView().findViewById<TextView>(ViewIds.tv2).setOnClickListener {
            requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager).setCurrentItem(2)
            requireView().findViewById<TextView>(ViewIds.tv).setTextColor(unselectedColor)
            requireView().findViewById<TextView>(ViewIds.tv1).setTextColor(unselectedColor)
            requireView().findViewById<TextView>(ViewIds.tv2).setTextColor(selectedColor)
        }
    }

}
