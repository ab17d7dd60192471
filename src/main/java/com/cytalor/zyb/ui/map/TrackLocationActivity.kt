/*
 * Activity with two tabbed pages, FreeLocationFragment and TrackFragment, in a NoTouchViewPager.
 * Tab titles are matched to pages by index, so the tabTitles order must follow the addFragment
 * order. The back text simply finishes the activity.
 */
package com.cytalor.zyb.ui.map

import android.os.Bundle
import android.widget.TextView
import app.res.id.ViewIds
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.common.widget.NoTouchViewPager
import com.cytalor.zyb.R
import com.cytalor.zyb.ui.map.location.FreeLocationFragment
import com.cytalor.zyb.ui.map.track.TrackFragment

class TrackLocationActivity : BaseActivity() {

    override val contentViewResId: Int get() = R.layout.app_activity_track_location
    private val tabTitles = arrayOf(
        "定位",
        "轨迹"
    )

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(ViewIds.tvBack).setOnClickListener {
            finish()
        }
        val adapter = BehaviorFragmentPagerAdapter(supportFragmentManager).apply {
            addFragment(FreeLocationFragment())
            addFragment(TrackFragment())
        }
        val viewPager = findViewById<NoTouchViewPager>(ViewIds.viewPager)
        viewPager.adapter = adapter
        // Setting the limit to the page count keeps both pages alive, so switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit = adapter.count
        viewPager.currentItem = 0
        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)
        tabTitles.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it))
        }
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter. The
        // loop below then reapplies the titles by index.
        tabLayout.setupWithViewPager(viewPager)
        for (i in 0 until tabTitles.size) {
            tabLayout.getTabAt(i)?.let {
                it.text = tabTitles[i]
            }
        }
    }
}
