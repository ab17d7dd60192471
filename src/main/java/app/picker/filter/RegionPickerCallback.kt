/*
 * Bridges the model-based onRegionPicked to onRegionIdsPicked. It builds a space-joined name and a
 * star-separated code with RegionText and passes both, so a subclass can take the result as two
 * strings.
 */
package app.picker.filter

import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.Province

abstract class RegionPickerCallback : RegionListener {
    override fun onRegionPicked(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    ) {
        onRegionIdsPicked(
            RegionText.regionName(province, city, district, address),
            RegionText.regionCode(province, city, district, address)
        )
    }

}
