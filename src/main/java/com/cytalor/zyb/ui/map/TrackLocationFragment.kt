/*
 * Fragment version of the two-tab location/track pager. It is built inside this fragment with
 * childFragmentManager, so the page fragments are nested in this fragment's lifecycle. The tab
 * setup is identical to TrackLocationActivity, and titles again map to pages by index.
 */
package com.cytalor.zyb.ui.map

import android.os.Bundle
import android.view.View
import app.res.id.ViewIds
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.common.widget.NoTouchViewPager
import com.cytalor.zyb.R
import com.cytalor.zyb.ui.map.location.FreeLocationFragment
import com.cytalor.zyb.ui.map.track.TrackFragment

class TrackLocationFragment : BaseFragment() {


    override fun getLayoutRes(): Int = R.layout.app_fragment_track_location


    private val tabTitles = arrayOf(
        "定位",
        "轨迹"
    )

    override fun initView(view: View, savedInstanceState: Bundle?) {

        // childFragmentManager is required here because the pages are nested. The activity's
        // manager would detach them from this fragment.
        val adapter = BehaviorFragmentPagerAdapter(childFragmentManager).apply {
            addFragment(FreeLocationFragment())
            addFragment(TrackFragment())
        }
        val viewPager = requireView().findViewById<NoTouchViewPager>(ViewIds.viewPager)
        viewPager.adapter = adapter
        // Both pages are kept in memory so switching tabs keeps their state.
        viewPager.offscreenPageLimit = adapter.count
        viewPager.currentItem = 0
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        tabTitles.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it))
        }
        // Tabs added just above are discarded and recreated from the adapter here, which is why
        // the titles are set again afterwards.
        tabLayout.setupWithViewPager(viewPager)
        for (i in 0 until tabTitles.size) {
            tabLayout.getTabAt(i)?.let {
                it.text = tabTitles[i]
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
