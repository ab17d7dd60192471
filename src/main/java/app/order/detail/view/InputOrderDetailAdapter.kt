/*
 * Manages a vertical list of loading/unloading detail cards inside an InputOrderDetailLayout. Each
 * child view is paired by position with one InputOrderDetailRequestParams and one
 * InputOrderDetailViewData in the lists inherited from InputOrderDetailListBase. Each card built
 * by getNewChildView wires its own inputs, contact pickers and date pickers to write into the list
 * entries at the card's current index, which is looked up through indexOfChild on every event.
 * Cargo data is not written as it changes; getRequestParams and getViewDataList pull it from each
 * card's cargo layout when they are called. Adding, deleting and rebuilding cards go through
 * newInputOrderDetailView, removeChildView and clearAll, which then refresh the delete controls
 * and titles, and for rebuilds the distance calculation on the hosting InputOrderActivity.
 */
package app.order.detail.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.imagecompress.DateUtils
import app.order.input.validateLoadDataComplete
import app.res.drawable3.R
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import app.ui.util.getColor
import app.ui.util.setClick
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.StartActivityForResultDialog
import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderDetailViewData
import com.cytalor.order.bean.InputOrderSelectContactPerson
import com.cytalor.order.ui.input.InputOrderActivity
import com.cytalor.order.ui.input.view.cargo.InputOrderDetailCargoLayout
import com.cytalor.order.ui.input.view.detail.InputOrderDetailLayout

/**
 * 细节适配器
 */
class InputOrderDetailAdapter
/**
 * @property detailLayout 需要添加细节的layout
 */(private val detailLayout: InputOrderDetailLayout) :
    InputOrderDetailListBase(),
    InputOrderDetailViewProvider {

    // Copies each card's cargo entries into the goods field of the request params at the same
    // index, and returns the same list instance, mutated in place. An entry with no matching child
    // keeps its previous goods, because getChildAt returns null past the last child and the let
    // skips it.
    override fun getRequestParams(): ArrayList<InputOrderDetailRequestParams> {
        requestParamsList.forEachIndexed { index: Int, inputOrderRequestParams: InputOrderDetailRequestParams ->
            // requestParams添加货物的数据
            val childAt = detailLayout.getChildAt(index)
            childAt?.let {
                val layoutCargo: InputOrderDetailCargoLayout = childAt.findViewById(R.id.layoutCargo)
                val data = layoutCargo.getAllRequestParams()
                inputOrderRequestParams.goods = data
            }
        }
        return requestParamsList
    }

    // Mirror of getRequestParams for display data: each card's cargo page data replaces cargoList
    // of the view data at the same index, and the mutated list itself is returned.
    override fun getViewDataList(): ArrayList<InputOrderDetailViewData> {
        viewDataList.forEachIndexed { index: Int, inputOrderDetailViewData: InputOrderDetailViewData ->
            // viewDataList添加货物的数据
            val childAt = detailLayout.getChildAt(index)
            childAt?.let {
                val layoutCargo: InputOrderDetailCargoLayout = childAt.findViewById(R.id.layoutCargo)
                val data = layoutCargo.getAllPageData()
                inputOrderDetailViewData.cargoList = data
            }
        }
        return viewDataList
    }

    // Asks the host activity to recompute the distance after an address changes; does nothing when
    // the layout's context is not an InputOrderActivity.
    fun calculateDistance2() {
        if (detailLayout.context is InputOrderActivity) {
            (detailLayout.context as InputOrderActivity).calculateDistance()
        }
    }

    // Puts every card into its collapsed state: the summary row and expand control are shown,
    // while the full form, collapse control and cargo list are hidden. The inclusive range reaches
    // index childCount, one past the last card; getChildAt returns null there and the let skips
    // it.
    fun showCollapsedLayouts() {
        (0..detailLayout.childCount).forEach { index ->
            val childAt = detailLayout.getChildAt(index)
            childAt?.let {
                childAt.findViewById<LinearLayout>(R.id.llCloseLayout).visibility = View.VISIBLE
                childAt.findViewById<LinearLayout>(R.id.llOpenLayout).visibility = View.GONE
                childAt.findViewById<FrameLayout>(R.id.llClose).visibility = View.GONE
                childAt.findViewById<FrameLayout>(R.id.llOpen).visibility = View.VISIBLE
                childAt.findViewById<InputOrderDetailCargoLayout>(R.id.layoutCargo).visibility = View.GONE
            }
        }
    }

    // Numbers titles from 1 by position. The range starts at 0, so index and i are always equal;
    // with three cards the titles end in 1, 2 and 3.
    fun setChildTitles() {
        (0..detailLayout.childCount).forEachIndexed { index, i ->
            val childAt = detailLayout.getChildAt(i)
            childAt?.let {
                val tvTitle: TextView = childAt.findViewById(R.id.tvTitle)
                tvTitle.text = "货物装卸明细" + (index + 1)
            }
        }
    }

    // The delete control's click state and selected flag both get true only while at least two
    // cards exist; with a single card both get false. This must run after every add or remove,
    // since the flag depends on the current childCount.
    fun updateDeleteButtons() {
        (0..detailLayout.childCount).forEachIndexed { index, i ->
            val childAt = detailLayout.getChildAt(i)
            childAt?.let {
                val deleteButton = it.findViewById<TextView>(R.id.tvDeleteInputOrderDetail)
                deleteButton.setClick(detailLayout.childCount >= 2)
                deleteButton.isSelected = (detailLayout.childCount >= 2)
            }
        }
    }

    // Inflates one detail card with no parent and wires all of its listeners; the caller must add
    // it to detailLayout. Every listener resolves its list position with
    // detailLayout.indexOfChild(inflate) at event time rather than capturing an index, so entries
    // stay paired after cards in front of it are removed. When shouldAddList is true, a blank
    // params/view-data pair is appended; it matches the card only if the card is then added as the
    // last child.
    @SuppressLint("SetTextI18n")
    override fun getNewChildView(shouldAddList: Boolean): View {
        val inflate = LayoutInflater.from(detailLayout.context)
            .inflate(InputOrderDetailViewProvider.InputOrderDetailViewDefaults.getLayoutId(this), null)
        val llOpen: FrameLayout = inflate.findViewById(R.id.llOpen)
        val llClose: FrameLayout = inflate.findViewById(R.id.llClose)
        val llCloseLayout: LinearLayout = inflate.findViewById(R.id.llCloseLayout)
        val llOpenLayout: LinearLayout = inflate.findViewById(R.id.llOpenLayout)
        val deleteButton: TextView = inflate.findViewById(R.id.tvDeleteInputOrderDetail)
        val tvStartContactPerson: TextView = inflate.findViewById(R.id.etStartContactPerson)
        val tvCloseEndAddress: TextView = inflate.findViewById(R.id.tvCloseEndAddress)
        val tvCloseStartAddress: TextView = inflate.findViewById(R.id.tvCloseStartAddress)
        val llStartContactPerson: View = inflate.findViewById(R.id.llStartContactPerson)
        val tvStartContactNumber: TextView = inflate.findViewById(R.id.etStartContactNumber)
        val tvStartAddress: TextView = inflate.findViewById(R.id.tvStartAddress)
        val tvEndContactPerson: TextView = inflate.findViewById(R.id.etEndContactPerson)
        val llEndContactPerson: View = inflate.findViewById(R.id.llEndContactPerson)
        val tvEndContactNumber: TextView = inflate.findViewById(R.id.etEndContactNumber)
        val tvEndAddress: TextView = inflate.findViewById(R.id.tvEndAddress)
        val tvStartDate: TextView = inflate.findViewById(R.id.tvStartDate)
        val tvEndDate: TextView = inflate.findViewById(R.id.tvEndDate)
        val layoutCargo: InputOrderDetailCargoLayout = inflate.findViewById(R.id.layoutCargo)
        // Starts unselected; updateDeleteButtons sets the real state once the card is in the
        // layout.
        deleteButton.isSelected = false
        // Expand: hides the summary row, shows the full form and the cargo list, and swaps the
        // expand control for the collapse control.
        llOpen.setOnClickListener {
            llCloseLayout.visibility = View.GONE
            llOpenLayout.visibility = View.VISIBLE
            llOpen.visibility = View.GONE
            llClose.visibility = View.VISIBLE
            layoutCargo.visibility = View.VISIBLE
        }
        // Collapse: the inverse of the expand listener, giving the same five visibilities that
        // showCollapsedLayouts sets.
        llClose.setOnClickListener {
            llCloseLayout.visibility = View.VISIBLE
            llOpenLayout.visibility = View.GONE
            llClose.visibility = View.GONE
            llOpen.visibility = View.VISIBLE
            layoutCargo.visibility = View.GONE
        }

        // Keeps the loading contact name in both the request params and the view data on every
        // change. Text set in code by the picker results or by clearAll also fires this watcher,
        // and that is how those paths fill these two fields. The card must already be a child of
        // detailLayout when its text changes; otherwise indexOfChild yields -1 and the list lookup
        // throws.
        tvStartContactPerson.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                params.loadContactName = tvStartContactPerson.text.toString()
                val data: InputOrderDetailViewData =
                    viewDataList[detailLayout.indexOfChild(inflate)]
                data.startContactPerson = tvStartContactPerson.text.toString()
            }
        })
        // Same pairing for the loading contact phone, written to loadContactMobile and
        // startContactNumber.
        tvStartContactNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                params.loadContactMobile = tvStartContactNumber.text.toString()
                val data: InputOrderDetailViewData =
                    viewDataList[detailLayout.indexOfChild(inflate)]
                data.startContactNumber = tvStartContactNumber.text.toString()
            }
        })
        // Opens the contact picker activity by class name, with type 0 for the loading side. The
        // picker is launched through a result dialog shown on the layout's fragment manager under
        // request code 212.
        llStartContactPerson.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 0)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            // Setting the name and phone text fires their watchers, which store
                            // loadContactName, loadContactMobile and the matching view data. The
                            // address fields have no watcher, so the address is written to both
                            // lists explicitly below. The ID card goes only into the request
                            // params.
                            tvStartContactPerson.text = person.name
                            tvStartContactNumber.text = person.tel
                            tvStartAddress.text = person.address_api
                            tvCloseStartAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].startAddress =
                                tvStartAddress.text.toString()
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadingIdCard =
                                person.idCard
                            // Recomputed because the loading address may have just changed.
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                // Any Throwable thrown while building the intent or showing the dialog ends in a
                // toast saying the page cannot be found.
                showToast("找不到页面")
            }
        }
        // The loading phone field takes typed text through its watcher and also opens the same
        // loading-side picker on click, with identical result handling.
        tvStartContactNumber.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 0)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            tvStartContactPerson.text = person.name
                            tvStartContactNumber.text = person.tel
                            tvStartAddress.text = person.address_api
                            tvCloseStartAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].startAddress =
                                tvStartAddress.text.toString()
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadingIdCard =
                                person.idCard
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Tapping the loading address opens the same loading-side picker, with identical result
        // handling.
        tvStartAddress.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 0)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            tvStartContactPerson.text = person.name
                            tvStartContactNumber.text = person.tel
                            tvStartAddress.text = person.address_api
                            tvCloseStartAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].startAddress =
                                tvStartAddress.text.toString()
                            requestParamsList[detailLayout.indexOfChild(inflate)].loadingIdCard =
                                person.idCard
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Unloading-side counterpart of the loading name watcher, writing uploadContactName and
        // endContactPerson at the card's current index.
        tvEndContactPerson.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                params.uploadContactName = tvEndContactPerson.text.toString()
                val data: InputOrderDetailViewData =
                    viewDataList[detailLayout.indexOfChild(inflate)]
                data.endContactPerson = tvEndContactPerson.text.toString()
            }
        })
        // Unloading contact phone, written to uploadContactMobile and endContactNumber.
        tvEndContactNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                params.uploadContactMobile = tvEndContactNumber.text.toString()
                val data: InputOrderDetailViewData =
                    viewDataList[detailLayout.indexOfChild(inflate)]
                data.endContactNumber = tvEndContactNumber.text.toString()
            }
        })
        // The unloading-side picker passes type 1. Its result writes uploadAddress and endAddress
        // and, unlike the loading side, stores no ID card; name and phone again reach the lists
        // through the watchers.
        llEndContactPerson.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 1)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            tvEndContactPerson.text = person.name
                            tvEndContactNumber.text = person.tel
                            tvEndAddress.text = person.address_api
                            tvCloseEndAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].uploadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].endAddress =
                                tvEndAddress.text.toString()
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Same unloading-side picker, opened from the phone field.
        tvEndContactNumber.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 1)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            tvEndContactPerson.text = person.name
                            tvEndContactNumber.text = person.tel
                            tvEndAddress.text = person.address_api
                            tvCloseEndAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].uploadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].endAddress =
                                tvEndAddress.text.toString()
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // Same unloading-side picker, opened from the unloading address.
        tvEndAddress.setOnClickListener {
            try {
                val activityIntent = Intent()
                activityIntent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.InputOrderSelectContactPersonActivity"
                )
                activityIntent.putExtra("type", 1)
                StartActivityForResultDialog(activityIntent, 212,
                    object : StartActivityForResultDialog.OnActivityResultListener {
                        override fun onActivityResult(data: Intent?) {
                            val person =
                                data?.getSerializableExtra("KeyIntentForData") as InputOrderSelectContactPerson
                            tvEndContactPerson.text = person.name
                            tvEndContactNumber.text = person.tel
                            tvEndAddress.text = person.address_api
                            tvCloseEndAddress.text = person.address_api
                            requestParamsList[detailLayout.indexOfChild(inflate)].uploadAddress =
                                person.address_api
                            viewDataList[detailLayout.indexOfChild(inflate)].endAddress =
                                tvEndAddress.text.toString()
                            calculateDistance2()
                        }
                    }).show(detailLayout.fragmentManager)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // The loading time picker checks the newly picked time against the stored unloading time
        // before accepting it.
        tvStartDate.setOnClickListener {
            detailLayout.showTimePicker({ date, charSequence ->
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                // checkLimit always receives the loading time first and the unloading time second,
                // followed by the messages for the later-than case and the equal case. Both times
                // are passed as the string form of Date.time, in milliseconds.
                val check = DateUtils.checkLimit(
                    date?.time.toString(),
                    params.arrivedTime,
                    "装货时间不能晚于卸货时间",
                    "装货时间与卸货时间相同"
                )
                // When accepted, the formatted text goes to the view and the view data, while the
                // params keep the millisecond string that later checks compare against.
                if (check) {
                    tvStartDate.text = charSequence
                    params.pickupTime =
                        date?.time.toString()
                    val data = viewDataList[detailLayout.indexOfChild(inflate)]
                    data.startDate = charSequence
                } else {
                    // When rejected, the field is cleared in the view, the params and the view
                    // data, so none of the three keeps a value the check refused.
                    tvStartDate.text = null
                    params.pickupTime = null
                    val data: InputOrderDetailViewData =
                        viewDataList[detailLayout.indexOfChild(inflate)]
                    data.startDate = null
                }
            })
        }
        // Unloading time picker, mirrored: the stored pickupTime is the first argument and the new
        // time the second.
        tvEndDate.setOnClickListener {
            detailLayout.showTimePicker({ date, charSequence ->
                val params: InputOrderDetailRequestParams =
                    requestParamsList[detailLayout.indexOfChild(inflate)]
                val check = DateUtils.checkLimit(
                    params.pickupTime,
                    date?.time.toString(),
                    "卸货时间不能早于装货时间",
                    "卸货时间与装货时间相同"
                )
                // When accepted, arrivedTime receives the millisecond string and the view data
                // receives the formatted text.
                if (check) {
                    tvEndDate.text = charSequence
                    params.arrivedTime = date?.time.toString()
                    val data: InputOrderDetailViewData =
                        viewDataList[detailLayout.indexOfChild(inflate)]
                    data.endDate = charSequence
                } else {
                    // When rejected, all three places are cleared, as on the loading side.
                    tvEndDate.text = null
                    params.arrivedTime = null
                    val data: InputOrderDetailViewData =
                        viewDataList[detailLayout.indexOfChild(inflate)]
                    data.endDate = null
                }
            })
        }

        // Deleting asks for confirmation first; only the right-hand button removes this card.
        deleteButton.setOnClickListener {
            CommonUseDialog.Builder(
                text = "是否删除该明细?",
                rightBtnText = "删除",
                rightBtnTextColor = getColor(R.color.common_color_ff9624),
                rightBtnClickListener = View.OnClickListener {
                    removeChildView(inflate)
                }
            ).show(detailLayout.fragmentManager)
        }

        // Gives the cargo layout a provider instead of a fixed FragmentManager, so
        // detailLayout.fragmentManager is read at the moment the cargo layout asks for it.
        layoutCargo.bindRequestFragmentManager(object : InputOrderDetailCargoLayout.FragmentManagerProvider {
            override fun getFragmentManager(): FragmentManager {
                return detailLayout.fragmentManager
            }
        })

        // layoutRoot must already carry a LayoutTransition, for example from animateLayoutChanges
        // in the layout XML, because getLayoutTransition returns null otherwise. Enabling CHANGING
        // animates the size change when the card expands or collapses.
        val layoutRoot = inflate.findViewById<LinearLayout>(R.id.layoutRoot)
        // 添加过渡动画
        layoutRoot.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // clearAll passes false here because the lists already hold the entries that the rebuilt
        // cards display.
        if (shouldAddList) {
            requestParamsList.add(InputOrderDetailRequestParams())
            viewDataList.add(InputOrderDetailViewData())
        }
        return inflate
    }

    // Adds a card at the end. When isNewListJudge is false, a card is always added. When it is
    // true, a card is added only if validateLoadDataComplete returns true for the current request
    // params.
    override fun newInputOrderDetailView(isNewListJudge: Boolean) {
        // Both calls run for their side effect of syncing cargo data into the lists before
        // validation; the returned lists are the same instances and are ignored.
        getRequestParams()
        getViewDataList()
        val isNew = !isNewListJudge || validateLoadDataComplete(requestParamsList)
        if (isNew) {
            // Existing cards are collapsed before the new one is added, so the new card keeps the
            // state it was inflated with.
            showCollapsedLayouts()
            // Relies on the default value of shouldAddList from the overridden declaration. Any
            // entries it appends line up with this card only because addView places the card last.
            detailLayout.addView(getNewChildView())
            updateDeleteButtons()
            setChildTitles()
        }
    }

    // Removes a card together with its paired entries in both lists.
    fun removeChildView(inflate: View) {
        // Both list removals look up the index before removeView, since afterwards indexOfChild
        // would return -1. Deleting the second of three cards removes index 1 from each list; the
        // former third card then sits at index 1, and its listeners follow it there.
        removeViewDataAt(detailLayout.indexOfChild(inflate))
        removeRequestParamsAt(detailLayout.indexOfChild(inflate))
        detailLayout.removeView(inflate)
        // With one card left, this turns off that card's delete control.
        updateDeleteButtons()
    }

    // Rebuilds all cards from the stored data rather than discarding it. The views are removed,
    // then one card per viewDataList entry is recreated without appending list entries and filled
    // from the stored values. requestParamsList must be at least as long as viewDataList, since it
    // is indexed with the same positions.
    override fun clearAll() {
        detailLayout.removeAllViews()
        (viewDataList.indices).forEach { index ->
            showCollapsedLayouts()

            // showCollapsedLayouts runs on each pass, collapsing the cards added so far, so only
            // the last card keeps its inflated state.
            val viewData = viewDataList[index]
            val requestParams = requestParamsList[index]
            // The card is inflated with shouldAddList false and added before any text is set. The
            // watchers fired below can then find this card's index, and they write the same stored
            // values back into both lists.
            val newChildView = getNewChildView(false)
            detailLayout.addView(newChildView)
            val tvTitle = newChildView.findViewById<TextView>(R.id.tvTitle)
            // Provisional title from the running child count; for example, the second card added
            // gets suffix 2. setChildTitles after the loop sets the final numbering.
            tvTitle.text = "货物装卸明细" + detailLayout.childCount
            val tvStartContactPerson: TextView =
                newChildView.findViewById(R.id.etStartContactPerson)
            val tvStartContactNumber: TextView =
                newChildView.findViewById(R.id.etStartContactNumber)
            val tvStartAddress: TextView = newChildView.findViewById(R.id.tvStartAddress)
            val tvCloseStartAddress: TextView = newChildView.findViewById(R.id.tvCloseStartAddress)
            val tvEndContactPerson: TextView =
                newChildView.findViewById(R.id.etEndContactPerson)
            val tvEndContactNumber: TextView =
                newChildView.findViewById(R.id.etEndContactNumber)
            val tvEndAddress: TextView = newChildView.findViewById(R.id.tvEndAddress)
            val tvCloseEndAddress: TextView = newChildView.findViewById(R.id.tvCloseEndAddress)
            val tvStartDate: TextView = newChildView.findViewById(R.id.tvStartDate)
            val tvEndDate: TextView = newChildView.findViewById(R.id.tvEndDate)
            val layoutCargo: InputOrderDetailCargoLayout =
                newChildView.findViewById(R.id.layoutCargo)
            // The address fields have no watchers, so the request params' addresses are left as
            // stored, while names and phones are written back through the watchers.
            tvStartContactPerson.text = viewData.startContactPerson
            tvStartContactNumber.text = viewData.startContactNumber
            tvStartAddress.text = viewData.startAddress
            tvCloseStartAddress.text = viewData.startAddress
            tvEndContactPerson.text = viewData.endContactPerson
            tvEndContactNumber.text = viewData.endContactNumber
            tvEndAddress.text = viewData.endAddress
            tvCloseEndAddress.text = viewData.endAddress
            tvStartDate.text = viewData.startDate
            tvEndDate.text = viewData.endDate
            // Restores the cargo list from goods in the params and cargoList in the view data.
            layoutCargo.updatePageData(requestParams.goods, viewData.cargoList)

        }
        // After the rebuild, the delete state and titles are refreshed, and the distance is
        // recomputed because the addresses were restored.
        updateDeleteButtons()
        setChildTitles()
        calculateDistance2()
    }

    companion object {
    }
}
