package app.picker.filter

import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.Province

/**
 * Only onRegionPicked is abstract. Every other hook does nothing by default, so implementers
 * override only the hooks they need.
 */
interface RegionListener {
    fun onRegionPicked(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    )

    fun onKmPicked(km: String) {

    }

    /** A spot picked by location or on the map, in place of a region. */
    fun onLocationPicked(text: String?, longitude: String?, latitude: String?) {

    }

    /** The map mode's result, as names. */
    fun onRegionPicked(province: String?, city: String?, district: String?, street: String?, address: String?) {

    }

    /** After a pick, when the picker closes; callers hear it as onConfirm, onReset, onClear or onDisplayUpdated. */
    fun onPickerClosed() {
        onConfirm(); onReset(); onClear(); onDisplayUpdated()
    }

    fun onConfirm() {}

    fun onReset() {}

    fun onClear() {}

    fun onDisplayUpdated() {}

    fun onRegionTextPicked(province: String?, city: String?, district: String?) {

    }

    /**
     * RegionPickerCallback calls this with the RegionText name and code.
     */
    fun onRegionIdsPicked(text: String, ids: String) {

    }

    fun onRegionDetailPicked(
        province: String?,
        city: String?,
        district: String?,
        names: String?,
        ids: String?
    ) {

    }

    fun onRegionValuesPicked(province: String?, city: String?, district: String?) {

    }

    fun onRegionCleared() {

    }
}
