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

    fun onDistancePicked(km: String) {

    }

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
