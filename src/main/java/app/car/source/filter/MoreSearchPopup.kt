/*
 * Shows a full-width popup that gathers extra search filters (location or distance, driver text,
 * return option) and reports them as a MoreSearchResult. Tapping the location label first requests
 * permissions, then opens an address dialog whose callbacks write into the shared searchResult and
 * update the label. Reset swaps in an empty result and clears the views. Confirm reads the driver
 * field and the radio state, passes the result to the listener, then dismisses, and dismissing
 * notifies the dismiss listener before the popup closes.
 */
package app.car.source.filter

import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.resource.drawable3.AddressRepository
import app.picker.filter.RegionPickerCallback
import app.car.source.R
import app.ui.util.hideSoftKeyboard
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import com.cytalor.common.dialog.SelectAddressDialog

class MoreSearchPopup(
    val activity: FragmentActivity,
    val fragmentManager: FragmentManager,
    val listener: ResultListener,
    val dismissListener: OnDismissListener?
) : PopupWindow() {

    /**
     * After a pick, the location is held either as region ids or as longitude and latitude, not
     * both; returnCarType is 1, 2, or -1 for none, as produced by readReturnType.
     */
    data class MoreSearchResult(
        var locationText: String? = null,
        var locationIds: String? = null,
        var longitude: String? = null,
        var latitude: String? = null,
        var km: String? = null,
        var driverSearch: String? = null,
        var returnCarType: Int = -1
    )
    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Holds the return button tapped last (1 for rbReturnNo, 2 for rbReturnYes, -1 for none) so
     * that a repeat tap on the same button can uncheck it.
     */
    private var returnType = -1
    /**
     * Written by the dialog callbacks and by confirm; reset replaces the whole instance instead of
     * clearing its fields.
     */
    private var searchResult = MoreSearchResult()

    init {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.car_dialog_car_source_list_more_search, null, false)
        // Asks the host window to keep the soft keyboard hidden, so the driver field does not
        // raise it as soon as the popup appears.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(contentView)
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Focusable so the driver EditText can take input.
        isFocusable = true
        setOutsideTouchable(true)
        contentView.findViewById<TextView>(R.id.tvLocation).setOnClickListener {
            // The address dialog opens only from onGranted, so if permission is refused the
            // current location filter stays as it was.
            PermissionHelper.requestPermissions(activity, AddressRepository.getPermissions(), object : PermissionListenerAdapter() {
                override fun onGranted() {
                    SelectAddressDialog.Builder(
                        title = "请选择地点",
                        defaultTexts = arrayOf("全国", "不限", "不限"),
                        enableLocation = true,
                        enableDistance = true,
                        callback = object : RegionPickerCallback() {
                            // A region pick clears the coordinates so the result carries ids only,
                            // while any chosen km is kept.
                            override fun onRegionIdsPicked(displayName: String, ids: String) {
                                searchResult.apply {
                                    locationText = displayName
                                    locationIds = ids
                                    longitude = null
                                    latitude = null
                                }
                                contentView.findViewById<TextView>(R.id.tvLocation).text = displayName
                            }

                            // A map location drops the region ids and any earlier km, so a
                            // distance picked before the location is lost and must be picked
                            // again.
                            override fun onLocationPicked(text: String?, longitude: String?, latitude: String?) {
                                contentView.findViewById<TextView>(R.id.tvLocation).text = text
                                searchResult.apply {
                                    locationText = text
                                    locationIds = null
                                    this.km = null
                                    this.longitude = longitude
                                    this.latitude = latitude
                                }
                            }

                            override fun onKmPicked(km: String) {
                                searchResult.km = km
                            }
                        }
                    ).show(fragmentManager)
                }
            })
        }
        // Unchecks the button when it was also the last one tapped
        contentView.findViewById<RadioButton>(R.id.rbReturnNo).setOnClickListener {
            // For example, the first tap on rbReturnNo checks it and sets 1; a second tap sees 1
            // and unchecks it.
            if (returnType == 1) {
                contentView.findViewById<RadioButton>(R.id.rbReturnNo).isChecked = false
            }
            returnType = 1
        }
        contentView.findViewById<RadioButton>(R.id.rbReturnYes).setOnClickListener {
            if (returnType == 2) {
                contentView.findViewById<RadioButton>(R.id.rbReturnYes).isChecked = false
            }
            returnType = 2
        }
        contentView.findViewById<TextView>(R.id.tvReset).setOnClickListener {
            // A new instance drops location, coordinates, km and driver text together.
            searchResult = MoreSearchResult()
            returnType = -1
            contentView.findViewById<TextView>(R.id.tvLocation).text = null
            contentView.findViewById<EditText>(R.id.etDriver).setText(null)
            contentView.findViewById<RadioButton>(R.id.rbReturnNo).isChecked = false
            contentView.findViewById<RadioButton>(R.id.rbReturnYes).isChecked = false
        }
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Driver text is read only on confirm, and an empty field gives an empty string rather
            // than null.
            contentView.findViewById<EditText>(R.id.etDriver).let {
                it.hideSoftKeyboard()
                searchResult.driverSearch = it.text.toString()
            }
            // Uses the checked state rather than returnType, so a button unchecked by a repeat tap
            // reports -1.
            searchResult.returnCarType = readReturnType()
            listener.onResult(searchResult)
            dismiss()
        }
    }

    /**
     * Any call to dismiss, including the one after confirm, notifies the listener before the
     * window closes.
     */
    override fun dismiss() {
        dismissListener?.onDismiss()
        super.dismiss()
    }

    /**
     * rbReturnNo is checked first, so if both buttons were checked the result is 1.
     */
    private fun readReturnType(): Int {
        return if (contentView.findViewById<RadioButton>(R.id.rbReturnNo).isChecked) {
            1
        } else if (contentView.findViewById<RadioButton>(R.id.rbReturnYes).isChecked) {
            2
        } else -1
    }

}
