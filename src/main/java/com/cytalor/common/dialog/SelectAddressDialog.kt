/*
 * A bottom dialog that lets the user pick a province, then a city, then a district, and optionally
 * a detailed address, a distance or the current location, and reports the result through the
 * RegionPickerCallback in its Builder. Builder.show attaches the options with setBuilder before
 * the fragment is shown, so initView closes the dialog at once when they are absent. One
 * MultiTypeAdapter serves all three levels. Each item click stores the pick in province, city or
 * district, marks the tapped cell enabled, and then either loads the next level's list under a new
 * tab or stops and shows the 完成 button. updateTabTitle restyles the tabs and drops deeper tabs and
 * picks, while updateTabs, run on every tab event, puts back the list for the tapped level. The
 * province list comes from SelectAddressViewModel, and a map screen opened for a result can supply
 * the whole answer instead.
 */
package com.cytalor.common.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import com.cytalor.zyb.R.color as ColorRes
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.binder.CityItemBinder
import app.ui.binder.DistrictItemBinder
import app.ui.binder.ProvinceViewBinder
import app.ui.binder.SelectAddressDistanceBinder
import app.ui.util.setupRecycler
import app.ui.showToast
import app.resource.drawable3.AddressRepository
import app.picker.filter.GenericItemClickListener
import app.picker.filter.RegionPickerCallback
import app.imagecompress.ObjectPrefs
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.getDrawable
import app.ui.util.screenHeight
import app.ui.util.hideSoftKeyboard
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.MapModelBean
import com.cytalor.common.bean.Province
import com.cytalor.common.bean.SelectAddress
import com.cytalor.common.bean.SelectAddressDistance
import com.cytalor.common.utils.map.LocationLiveData
import com.cytalor.common.vm.SelectAddressViewModel
import com.cytalor.common.widget.decoration.GridLayoutItemDecoration
import kotlinx.android.synthetic.main.common_dialog_select_address.*

class SelectAddressDialog : BaseDialogFragment() {

    // Layout inflated for the dialog; getLayoutRes hands it to the base class.
    override val layoutId = LayoutIds.common_dialog_select_address

    /**
     * 自定义省市区字段
     *
     * @param limitTexts 限制的文本
     * @param isProvinceLimit 是否限制省份
     * @param isCityLimit 是否限制市
     * @param isDistrictLimit 是否限制区
     * @param isDetailedAddressLimit 为 false 时详细地址必填
     * @param onDismissListener 销毁监听器
     * @param listener 省市区详细地址监听
     */
    data class Builder(
        val maxSelect: Int = 2,// 需要选到的级别：0 省，1 市，2 区，3 详细地址
        val title: String = "请选择地址",
        val limitTexts: Array<String>? = arrayOf("不限", "不限", "不限"),// 省、市、区“不限”选项的文字
        val isProvinceLimit: Boolean = true, // 省列表是否加入“不限”选项
        val isCityLimit: Boolean = true,
        val isDistrictLimit: Boolean = true,
        val isDetailedAddressLimit: Boolean = true,// 为 false 时详细地址必填
        val isMapModel: Boolean = false,// 是否地图模式开启/隐藏 false 隐藏 true 开启
        val isLocation: Boolean = false,// 软件是否自动开启定位 默认 false 不开启 true 开启
        val isKm: Boolean = false,// 是否选择距离 默认 false 不开启 true 开启
        val onDismissListener: DialogInterface.OnDismissListener? = null,
        val listener: RegionPickerCallback? = null
    ) {
        // The same settings under the names the screens give them.
        constructor(
            maxSelect: Int = 2, title: String = "请选择地址", limitTexts: Array<String>? = arrayOf("不限", "不限", "不限"),
            isProvinceLimit: Boolean = true, isCityLimit: Boolean = true, isDistrictLimit: Boolean = true,
            isDetailedAddressLimit: Boolean = true, isMapModel: Boolean = false, km: Boolean = false,
            callback: RegionPickerCallback?
        ) : this(maxSelect, title, limitTexts, isProvinceLimit, isCityLimit, isDistrictLimit, isDetailedAddressLimit,
            isMapModel, isKm = km, listener = callback)

        /**
         * Title, limit texts, location and distance only; every other option keeps its default, so
         * maxSelect stays 2 (district level).
         */
        constructor(title: String, defaultTexts: Array<String>, enableLocation: Boolean, enableDistance: Boolean, callback: RegionPickerCallback?) :
                this(title = title, limitTexts = defaultTexts, isLocation = enableLocation, isKm = enableDistance, listener = callback)

        /**
         * Sets only the title, the limit texts and a dismiss listener; location, distance and map
         * mode stay off.
         */
        constructor(pickerTitle: String, defaultTexts: Array<String>, dismissListener: DialogInterface.OnDismissListener?, callback: RegionPickerCallback?) :
                this(title = pickerTitle, limitTexts = defaultTexts, onDismissListener = dismissListener, listener = callback)

        constructor(content: String, dataSource: Array<String>, onRegionPickerCallback: RegionPickerCallback?, onDismiss: DialogInterface.OnDismissListener?) :
                this(title = content, limitTexts = dataSource, onDismissListener = onDismiss, listener = onRegionPickerCallback)

        /**
         * Like the location-and-distance form above, but also takes a dismiss listener and puts
         * the title last.
         */
        constructor(
            descriptions: Array<String>, isShowKm: Boolean, isShowLocation: Boolean,
            onDismissListener: DialogInterface.OnDismissListener?, callback: RegionPickerCallback?, title: String
        ) : this(title = title, limitTexts = descriptions, isLocation = isShowLocation, isKm = isShowKm,
            onDismissListener = onDismissListener, listener = callback)

        // showAll false leaves out every "不限" cell; the picker has no town level, single pick only and is always cancelable.
        constructor(
            level: Int, dialogTitle: String, withTwon: Boolean, showAll: Boolean, multiSelect: Boolean, cancelable: Boolean,
            callback: RegionPickerCallback?
        ) : this(level, dialogTitle, isProvinceLimit = showAll, isCityLimit = showAll, isDistrictLimit = showAll, listener = callback)

        /**
         * The three show flags map one level down: showAllCountry adds the "不限" cell to the
         * province list, showAllProvince to the city list, and showAllCity to the district list.
         */
        constructor(
            maxSelect: Int = 2, title: String, showAllCountry: Boolean, showAllProvince: Boolean, showAllCity: Boolean = true,
            resultRegionListener: RegionPickerCallback?
        ) : this(maxSelect, title, isProvinceLimit = showAllCountry, isCityLimit = showAllProvince, isDistrictLimit = showAllCity,
            listener = resultRegionListener)

        /**
         * Builds a fresh dialog, gives it this Builder and shows it; this is the path that sets
         * builder before initView runs.
         */
        fun show(manager: FragmentManager) = SelectAddressDialog()
            .setBuilder(this)
            .showSafely(manager)
    }

    //创建ViewModel
    private val viewModel by fragmentViewModelDelegate(SelectAddressViewModel::class)

    // One adapter shared by the province, city and district levels; each level swaps its own list
    // in with setItems, which is why updateTabs must reload the right list when a tab is tapped.
    private val addressAdapter = MultiTypeAdapter()

    // Holds the distance choices from viewModel.distances; it is registered only for
    // SelectAddressDistance cells.
    private val distanceAdapter = MultiTypeAdapter()
    // The picks made so far at each level. A null value means that level is unpicked;
    // updateTabTitle resets city and district to null when the user goes back to a higher level.
    private var province: Province? = null
    private var district: District? = null
    private var city: City? = null
    private var detailedAddress: String? = null
    // The lists shown for each level. cities and districts are copies of the picked parent's
    // lists, so the "不限" cell added at index 0 belongs only to the copy.
    private var provinces: ArrayList<Province>? = null
    private var districts: ArrayList<District>? = null
    private var cities: ArrayList<City>? = null
    private var builder: Builder? = null
    // Results of the last location fix, kept as strings, sent by onLocationPicked when tvLocation
    // is tapped.
    private var address: String? = null
    private var longitude: String? = null
    private var latitude: String? = null
    // The distance shown in tvKm and sent by onKmPicked; it stays "30" until a distance cell is
    // tapped.
    private var distance: String = "30";

    // Layout used for the custom view of every tab, so updateTabTitle can find the text, arrows
    // and lien views in each tab.
    private val tabViewLayoutId = LayoutIds.common_view_dialog_select_text_tab

    companion object {

    }

    // Hands the base dialog the layout stored in layoutId.
    override fun getLayoutRes() = layoutId

    // Anchors the dialog to the bottom of the screen.
    override fun getGravity() = Gravity.BOTTOM

    /**
     * 选到详细地址时不能开启公里数
     */
    private fun checkDetailedAddressConfig() {
        // 最高 选到详细地址
        if (builder!!.maxSelect == 3) {
            // Only the maxSelect 3 and isKm pairing is rejected, and it stops initView with an
            // exception. With that pairing forbidden, the km views never have to share the screen
            // with the detailed-address field.
            if (builder!!.isKm) {
                throw RuntimeException("设置选择到详细地址maxSelect(MAX_DETAILED_ADDRESS) 不能开启公里数 isKM ")
            }
        }
    }


    // Sets up the dialog in order: it checks the options, registers one click handler per level,
    // sets up both grids and the tab listener, applies map, distance and location modes, wires the
    // confirm button, and last starts observing the province list.
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Only setBuilder assigns builder, so a dialog recreated without it (after a configuration
        // change) closes.
        if (builder == null) {
            dismiss()
            return
        }
        // Runs before any view work, so a bad maxSelect and isKm pairing fails before anything is
        // shown.
        checkDetailedAddressConfig()
        // 以省份为级别展示
        addressAdapter.register(
            Province::class,
            ProvinceViewBinder(object : GenericItemClickListener<Province> {
                // Runs when a province cell is tapped. The tapped cell alone gets enabled = true,
                // and the rest of the path depends on maxSelect and on whether the province has
                // cities.
                override fun onItemClick(view: View, province: Province, position: Int) {
                    this@SelectAddressDialog.province = province
                    provinces?.let { allList ->
                        allList.forEach {
                            it.enabled = false
                        }
                        allList[position].enabled = true
                    }
                    // 只选到省、该省没有市或选了“不限”时不再展开
                    if (builder!!.maxSelect == 0 || province.city == null || province.parent_id == "all") {
                        // The v_lien view shows only for short lists. For example, 3 provinces
                        // makes it VISIBLE and 4 makes it GONE.
                        v_lien.visibility = if (provinces!!.size <= 3) View.VISIBLE else View.GONE
                        addressAdapter.setItems(provinces)
                        // Index 0 also removes any city and district tabs and clears those picks,
                        // so an earlier deeper pick cannot be reported.
                        updateTabTitle(0, province.region_name)
                        showConfirmButton(0)
                    } else {
                        // Adds the city tab first, because updateTabTitle(1, …) can only restyle a
                        // tab that exists.
                        tabLayout.addTab(tabLayout.newTab().setCustomView(tabViewLayoutId))
                        updateTabTitle(1, "请选择市")
                        tvDetermine.visibility = View.GONE
                        // A copy, so the "all" entry inserted at index 0 leaves province.city as it
                        // was when the same province is tapped again.
                        cities = ArrayList(province.city!!)
                        if (builder!!.isCityLimit)
                            // The "all" cell takes limitTexts[1] as its label, or "不限" when
                            // limitTexts is null, and is added only when isCityLimit is true.
                            cities?.add(0, City("all", null, (builder!!.limitTexts?.get(1) ?: "不限"), 0, null, false))
                        // 不超过三个时显示 v_lien
                        v_lien.visibility = if (cities!!.size <= 3) View.VISIBLE else View.GONE
                        addressAdapter.setItems(cities)
                    }
                    // 只选到省时显示公里数
                    if (builder!!.isKm) {
                        if (builder!!.maxSelect == 0) {
                            showKmViews()
                        }
                    }
                    // Removes the map icon from the confirm button once a province is picked. By
                    // then its text is "完成", or the button is hidden.
                    if (builder!!.isMapModel) tvDetermine.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }
            }
            ))

        // 市级别展示
        addressAdapter.register(
            City::class,
            CityItemBinder(
                object : GenericItemClickListener<City> {
                    // Works like the province handler one level down. It stops at the city tab
                    // when maxSelect is 1, when the city has no districts, or when the "all" cell
                    // is picked. Otherwise it opens a district tab.
                    override fun onItemClick(view: View, city: City, position: Int) {
                        this@SelectAddressDialog.city = city
                        cities?.let { allList ->
                            allList.forEach {
                                it.enabled = false
                            }
                            allList[position].enabled = true
                        }
                        // 只选到市、该市没有区或选了“不限”时不再展开
                        if (builder!!.maxSelect == 1 || city.district == null || city.parent_id == "all") {
                            v_lien.visibility = if (cities!!.size > 3) View.GONE else View.VISIBLE
                            addressAdapter.setItems(cities)
                            updateTabTitle(1, city.region_name)
                            showConfirmButton(1)
                        } else {
                            // Adds the district tab before retitling. updateTabTitle(2, …)
                            // restyles tabs 0 and 1 from province and city and highlights tab 2.
                            tabLayout.addTab(tabLayout.newTab().setCustomView(tabViewLayoutId))
                            updateTabTitle(2, "请选择区")
                            // A copy, so the "all" entry leaves city.district as it was.
                            districts = ArrayList(city.district!!)
                            if (builder!!.isDistrictLimit)
                                // The district list's "all" cell takes limitTexts[2] as its label,
                                // or "不限".
                                districts?.add(0, District("all", null, (builder!!.limitTexts?.get(2) ?: "不限"), 0, false))
                            tvDetermine.visibility = View.GONE
                            // 不超过三个时显示 v_lien
                            v_lien.visibility = if (districts!!.size > 3) View.GONE else View.VISIBLE
                            addressAdapter.setItems(districts)
                        }
                        // 只选到市时显示公里数
                        if (builder!!.isKm) {
                            if (builder!!.maxSelect == 1) {
                                showKmViews()
                            }
                        }
                    }
                })
        )
        // 区级别展示，至此结束
        addressAdapter.register(
            District::class,
            DistrictItemBinder(
                object : GenericItemClickListener<District> {
                    // This is the last list level. A district pick ends the flow when maxSelect is
                    // 2 or the "all" cell is picked. Otherwise (maxSelect 3) the grid is swapped
                    // for the detailed-address field.
                    override fun onItemClick(view: View, district: District, position: Int) {
                        this@SelectAddressDialog.district = district
                        districts?.let { allList ->
                            allList.forEach {
                                it.enabled = false
                            }
                            allList[position].enabled = true
                        }
                        // 只选到区或选了“不限”时不再填写详细地址
                        if (builder!!.maxSelect == 2 || district.region_id == "all") {
                            v_lien.visibility = if (districts!!.size > 3) View.GONE else View.VISIBLE
                            addressAdapter.setItems(districts)
                            updateTabTitle(2, district.region_name)
                            // 只选到区时显示公里数
                            if (builder!!.isKm) {
                                if (builder!!.maxSelect == 2) {
                                    showKmViews()
                                }
                            }
                            showConfirmButton(2)
                        } else {
                            // Index 3 greys out all three tabs and writes the district name in tab
                            // 2; no fourth tab is added for the address field.
                            updateTabTitle(3, district.region_name)
                            v_lien.visibility = View.VISIBLE
                            // Hiding the grid is also the signal updateTabs checks to restore it
                            // and clear the field when any tab is tapped.
                            recyclerView.visibility = View.GONE
                            flDetailedAddress.visibility = View.VISIBLE
                            tvDetermine.apply {
                                text = "完成"
                                visibility = View.VISIBLE
                            }
                        }
                    }
                })
        )
        // Province, city and district cells are laid out three per row.
        recyclerView.addItemDecoration(GridLayoutItemDecoration())
        recyclerView.setupRecycler(
            adapter = addressAdapter,
            layoutManager = GridLayoutManager(requireContext(), 3)
        )

        //距离
        distanceAdapter.register(
            SelectAddressDistance::class,
            SelectAddressDistanceBinder(
                object : GenericItemClickListener<SelectAddressDistance> {
                    // Marks only the tapped distance as enabled, stores its text and rewrites
                    // tvKm. For example, tapping "50" shows 附近50公里 with 50 in red.
                    override fun onItemClick(
                        view: View,
                        bean: SelectAddressDistance,
                        position: Int
                    ) {
                        distance = bean.text
                        tvKm.text = highlightText(distance, "附近", "公里", "#ff0000")
                        for (item in distanceAdapter.items) {
                            if (item is SelectAddressDistance) {
                                item.enabled = false
                            }
                        }
                        val bec = distanceAdapter.items[position]
                        if (bec is SelectAddressDistance) {
                            bec.enabled = true
                        }
                        // A full refresh redraws both the old and the new enabled cells, since the
                        // loop above may have changed any of them.
                        distanceAdapter.notifyDataSetChanged()
                    }
                }
            )
        )
        // Distance cells are laid out four per row.
        recyclerViewKm.addItemDecoration(GridLayoutItemDecoration())
        recyclerViewKm.setupRecycler(
            adapter = distanceAdapter,
            layoutManager = GridLayoutManager(requireContext(), 4)
        )


        // Adds the province tab. Later levels add theirs only after a pick, so the tab count
        // equals the deepest level opened so far.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabViewLayoutId))
        tabLayout.setupWithViewPager(ViewPager(requireContext()))
        // 监听TabLayout的选择事件
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTabs()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabs()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabs()
            }
        })

        // Labels the first tab before any data arrives.
        updateTabTitle(0, "请选择省")


        // 显示是否隐藏切换地图模式
        if (builder!!.isMapModel) {
            tvDetermine.visibility = View.VISIBLE
            tvDetermine.text = "切换地图模式"
            tvDetermine.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableResources.common_icon_select_address_map_model, 0, 0, 0
            )
        }

        // 选择公里数
        if (builder!!.isKm) viewModel.distances.observe(this) {
            // A failed load shows the message and leaves the distance grid empty.
            if (!it.isSuccessful) return@observe showToast(it.msg)
            distanceAdapter.setItems(it.data)
        }

        if (builder!!.isKm) {
            // Shows the default distance before any tap, for example 附近30公里.
            tvKm.text = highlightText(distance, "附近", "公里", "#ff0000")
        }

        // 开启定位
        if (builder!!.isLocation) {
            layoutLocation.visibility = View.VISIBLE

            // Asks for the location permissions. Only onGranted is handled; it starts a new
            // LocationLiveData tied to this dialog's lifecycle and writes the address and
            // coordinates into the fields above.
            fun requestLocation() = PermissionHelper.requestPermissions(
                this, AddressRepository.locationPermissions(), object : PermissionListenerAdapter() {
                    override fun onGranted() {
                        LocationLiveData(true).apply {
                            this.requestLocation()
                        }.observe(this@SelectAddressDialog) {
                            if (!it.isSuccessful) return@observe showToast(it.msg)

                            tvLocation.text = it.data?.address
                            longitude = it.data?.longitude.toString()
                            latitude = it.data?.latitude.toString()
                            address = it.data?.address
                        }

                    }
                })
            // Asks once when the dialog opens; tvRefreshLocation asks again, and each grant adds
            // another observer.
            requestLocation()
            tvRefreshLocation.setOnClickListener { requestLocation() }
            tvLocation.setOnClickListener(View.OnClickListener {
                // The tap is ignored only when both coordinates are empty. Otherwise it reports
                // the stored location, signals close and dismisses without a region pick.
                if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) return@OnClickListener
                builder!!.listener?.onLocationPicked(address, longitude, latitude)
                builder!!.listener?.onPickerClosed()
                this@SelectAddressDialog.dismiss()
            })
        }

        // 确定&选择地图模式
        tvDetermine.setOnClickListener(View.OnClickListener {
            // Without a callback, the button does nothing at all, not even dismiss.
            if (builder!!.listener == null) return@OnClickListener

            // 选择地图模式
            if (tvDetermine.text.toString() == "切换地图模式") {
                // Opens the map screen by class name with request code 112, which onActivityResult
                // checks. If the launch throws, a toast is shown and the dialog stays open.
                try {
                    val intent = Intent()
                    intent.setComponent(
                        ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.common.ui.address.SelectAddressMapModelActivity"
                        )
                    )
                    startActivityForResult(intent, 112)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
                return@OnClickListener
            }

            // The distance is reported before the region, using the default "30" when no distance
            // was tapped.
            if (builder!!.isKm) builder!!.listener?.onKmPicked(distance)

            // 选择的级别
            when (builder!!.maxSelect) {
                // For levels 0 to 2, detailedAddress is always null here, because it is set only
                // in the level 3 branch below.
                0, 1, 2 -> {
                    builder!!.listener?.onRegionPicked(
                        province, city, district, detailedAddress
                    )
                }

                // With isDetailedAddressLimit false, an empty field that is shown only shows a
                // toast and keeps the dialog open.
                3 -> if (!builder!!.isDetailedAddressLimit && flDetailedAddress.visibility == View.VISIBLE &&
                    etDetailedAddress.text.toString().isEmpty()) {
                    // Returning the toast's result exits the click handler, skipping
                    // onPickerClosed and dismiss.
                    return@OnClickListener showToast("请填写详细地址")
                } else {
                    // At level 3 this reads the field even when it is hidden because the "all"
                    // district was picked; updateTabs clears the field whenever the grid comes
                    // back.
                    detailedAddress = etDetailedAddress.text.toString()
                    builder!!.listener?.onRegionPicked(
                        province, city, district, detailedAddress
                    )
                    etDetailedAddress.hideSoftKeyboard()
                }
            }
            // Every path that reaches here signals close and then dismisses. Only the two early
            // returns above skip it.
            builder!!.listener?.onPickerClosed()
            dismiss()
        })
        // Shows a loading text and spinner icon until the province list arrives; the observer
        // below clears the icon in both outcomes.
        tvTitle.text = "加载中…"
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            getDrawable(DrawableResources.icon_anim_loading), null, null, null
        )
        viewModel.provinces.observe(this) {
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, null, null
            )
            if (!it.isSuccessful) {
                showToast(it.msg)
                tvTitle.text = "加载异常"
                return@observe
            }
            tvTitle.text = builder!!.title

            // Caches the first loaded list as a SelectAddress; later loads do not overwrite an
            // existing cache.
            if (!ObjectPrefs.exists(SelectAddress::class.java)) {
                ObjectPrefs.save(SelectAddress(it.data), SelectAddress::class.java)
            }
            // Keeps the loaded list itself, so the "all" cell added next also appears in the list
            // that it.data refers to.
            provinces = it.data as ArrayList<Province>
            if (builder!!.isProvinceLimit) if (provinces != null) provinces?.add(
                0, Province("all", null, (builder!!.limitTexts?.get(0) ?: "不限"), 0, null, false)
            )
            addressAdapter.setItems(provinces)
        }
    }

    /**
     * 设置建造者
     * @param builder 建造者
     * @return SelectAddressDialog
     */
    fun setBuilder(builder: Builder): SelectAddressDialog {
        // Must be called before the dialog is shown, since initView closes the dialog when builder
        // is null.
        this.builder = builder
        return this
    }

    override fun getDialogHeight(): Int {
        // Three quarters of the screen height, by two integer shifts. For example, 2400 gives
        // (2400 >> 2) 600 plus (2400 >> 1) 1200, which is 1800.
        val screenHeight = requireContext().screenHeight
        return (screenHeight shr 1 shr 1) + (screenHeight shr 1)
    }

    override fun getDimAmount(): Float {
        // Dims the screen behind the dialog by half.
        return 0.5f
    }


    /**
     * 更新tabs
     * 刷新适配器 根据提供的数据
     */
    private fun updateTabs() {
        // Each check reloads the tapped level's list only if that level already has a pick. A tab
        // with no pick keeps whatever list is currently shown.
        if (tabLayout.selectedTabPosition == 0 && province != null) {
            updateTabTitle(tabLayout.selectedTabPosition, province?.region_name)
            addressAdapter.setItems(provinces)
        }
        if (tabLayout.selectedTabPosition == 1 && city != null) {
            updateTabTitle(tabLayout.selectedTabPosition, city?.region_name)
            addressAdapter.setItems(cities)
        }
        if (tabLayout.selectedTabPosition == 2 && district != null) {
            updateTabTitle(tabLayout.selectedTabPosition, district?.region_name)
            addressAdapter.setItems(districts)
        }
        // A GONE grid means the detailed-address field is showing; tapping any tab brings the grid
        // back and throws away the typed text.
        if (recyclerView.visibility == View.GONE) {
            recyclerView.visibility = View.VISIBLE
            flDetailedAddress.visibility = View.GONE
            etDetailedAddress.setText(null)
            v_lien.visibility = if (recyclerView.childCount > 3) View.VISIBLE else View.INVISIBLE
        }
        val selectedTabPosition = tabLayout.selectedTabPosition
        // Hides the confirm button when the tapped tab is above the deepest level to pick. For
        // example, with maxSelect 2, tapping tab 1 hides it.
        if (selectedTabPosition < builder!!.maxSelect) tvDetermine.visibility = View.GONE
        v_lien.visibility = if (recyclerView.childCount > 3) View.GONE else View.VISIBLE
        etDetailedAddress.hideSoftKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 设置按钮的文字
     * @param i Int
     */
    private fun showConfirmButton(i: Int) {
        // Turns the button into "完成" and shows it. Replacing the "切换地图模式" text means the next tap
        // confirms instead of opening the map screen. The callers here pass 0, 1 or 2.
        if (i > -1) {
            tvDetermine.text = "完成"
            tvDetermine.visibility = View.VISIBLE
        }
    }


    /**
     * 显示公里数 视图
     */
    private fun showKmViews() {
        // Shows the distance label and the distance grid together.
        tvKm.visibility = View.VISIBLE
        recyclerViewKm.visibility = View.VISIBLE
    }

    /**
     * 隐藏公里数 视图
     */
    private fun hideKmViews() {
        // Hides them together; updateTabTitle calls this when the user goes back to the province
        // or city level.
        tvKm.visibility = View.GONE
        recyclerViewKm.visibility = View.GONE
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Calls the Builder's dismiss listener before the base class handles the dismiss.
        builder?.onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    // Restyles the tabs for the given level. Tabs above it turn grey and show the stored names,
    // and the tab at that level turns orange and shows title. At levels 0 and 1 it also removes
    // deeper tabs and clears their picks. A tab with no custom view returns from the whole method
    // at once.
    fun updateTabTitle(index: Int, title: String?) {
        if (index == 0) {
            val tab = tabLayout.getTabAt(0)
            if (tab != null) {
                val customView = tab.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.text = title
                textView.setTextColor(getColor(ColorRes.common_color_ff9800))
                arrows.setImageResource(DrawableResources.common_icon_arrows_orange)
                lien.visibility = View.VISIBLE
            }
            // Removes tab 2 before tab 1. Removing tab 1 first would shift the district tab down
            // to index 1, so getTabAt(2) would miss it.
            if (tabLayout.getTabAt(2) != null) {
                tabLayout.removeTabAt(2)
                district = null // 清空当前选择的区域
                districts?.forEach {
                    it.enabled = false
                }
            }
            if (tabLayout.getTabAt(1) != null) {
                tabLayout.removeTabAt(1)
                city = null // 清空当前选择的区域
                cities?.forEach {
                    it.enabled = false
                }
            }
            // Going back to the province level hides the distance views, even when maxSelect is 0
            // and the user is about to pick again.
            if (builder!!.isKm) hideKmViews() // 隐藏公里数
        }

        if (index == 1) {
            val tab0 = tabLayout.getTabAt(0)
            val tab1 = tabLayout.getTabAt(1)
            if (tab0 != null) {
                val customView = tab0.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.text = province?.region_name
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
            if (tab1 != null) {
                val customView = tab1.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.text = title
                textView.setTextColor(getColor(ColorRes.common_color_ff9800))
                arrows.setImageResource(DrawableResources.common_icon_arrows_orange)
                lien.visibility = View.VISIBLE
            }
            if (tabLayout.getTabAt(2) != null) {
                tabLayout.removeTabAt(2)
                district = null // 清空当前选择的区域
                districts?.forEach {
                    it.enabled = false
                }
            }
            // Going back to the city level hides the distance views the same way.
            if (builder!!.isKm) hideKmViews() // 隐藏公里数
        }

        if (index == 2) {
            val tab0 = tabLayout.getTabAt(0)
            val tab1 = tabLayout.getTabAt(1)
            val tab2 = tabLayout.getTabAt(2)
            if (tab0 != null) {
                val customView = tab0.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                textView.text = province?.region_name
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
            if (tab1 != null) {
                val customView = tab1.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                textView.text = city?.region_name
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
            if (tab2 != null) {
                val customView = tab2.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.text = title
                textView.setTextColor(getColor(ColorRes.common_color_ff9800))
                arrows.setImageResource(DrawableResources.common_icon_arrows_orange)
                lien.visibility = View.VISIBLE
            }
            // Reaching the district level shows the distance views whenever isKm is set.
            if (builder!!.isKm) showKmViews() // 显示公里数

        }
        // The detailed-address step: all three tabs turn grey and tab 2 shows the district name,
        // with no tab highlighted.
        if (index == 3) {
            val tab0 = tabLayout.getTabAt(0)
            val tab1 = tabLayout.getTabAt(1)
            val tab2 = tabLayout.getTabAt(2)
            if (tab0 != null) {
                val customView = tab0.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                textView.text = province?.region_name
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
            if (tab1 != null) {
                val customView = tab1.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                textView.text = city?.region_name
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
            if (tab2 != null) {
                val customView = tab2.customView ?: return
                val textView = customView.findViewById<TextView>(ViewIds.text)
                val arrows = customView.findViewById<ImageView>(ViewIds.arrows)
                val lien = customView.findViewById<View>(ViewIds.lien)
                textView.setTextColor(getColor(ColorRes.common_color_333333))
                textView.text = district?.region_name
                arrows.setImageResource(DrawableResources.common_icon_arrows_aaa)
                lien.visibility = View.INVISIBLE
            }
        }
        // When maxSelect is 3, every retitle that reaches here clears the detailed address, so it
        // is set again only when the button reads the field.
        if (builder!!.maxSelect == 3) detailedAddress = null
    }

    /**
     *  创建需要高亮显示的文本
     * @param changeColorText 需要高亮的文案
     * @param s 变色文案之前的文字
     * @param s1 变色文案之后的文字
     * @param colorStr 变色文案的颜色
     * @return SpannableString
     */
    fun highlightText(
        changeColorText: String, s: String, s1: String, colorStr: String
    ): SpannableString {

        // The prefix plus the highlighted part gives the span's end. For example, "附近" + "30"
        // gives end 4, and the span covers indices 2 to 4 of 附近30公里.
        val orColorText = s + changeColorText
        val spannableString = SpannableString(s + changeColorText + s1)

        // Color.parseColor throws on a malformed colour string.
        val colorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
        spannableString.setSpan(
            colorSpan,
            s.length,
            orColorText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }


    // Handles only a successful result for request 112 that carries data. It reports the picked
    // region and its coordinates, signals close and dismisses; any other result leaves the dialog
    // open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 112 && data != null) {
            // The hard cast throws if the extra is missing or of another type.
            val bean = data.getSerializableExtra("KeyIntentForData") as MapModelBean
            builder!!.listener?.onRegionPicked(
                bean.province,
                bean.city,
                bean.district,
                bean.street,
                bean.address
            )
            builder!!.listener?.onLocationPicked(
                bean.address, bean.longitude, bean.latitude
            )
            builder!!.listener?.onPickerClosed()
            dismiss()
        }
    }


}
