/*
 * Builds two text forms of a picked region from optional province, city and district models plus
 * free address text. One is a readable name joined by spaces and the other is a code joined by
 * "*". regionName and regionCode only delegate to the build functions.
 */
package app.picker.filter

import android.text.TextUtils
import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.Province

object RegionText {
    public fun regionName(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    ) = buildRegionName(province, city, district, address)

    public fun regionCode(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    ) = buildRegionCode(province, city, district, address)

    /**
     * Null parts are skipped. Every part after the province gets a leading space, and the address
     * counts only when TextUtils.isEmpty is false, so null and "" both leave it out. For example,
     * a null province with city "A" and district "B" gives " A B".
     */
    fun buildRegionName(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    ): String {
        var showText = StringBuilder()
        province?.let {
            showText.append(it.region_name)
        }
        city?.let {
            showText.append(" ${it.region_name}")
        }
        district?.let {
            showText.append(" ${it.region_name}")
        }
        if (!TextUtils.isEmpty(address)) {
            showText.append(" $address")
        }

        return showText.toString()
    }

    /**
     * Always emits three slots, writing "all" where a level is null, and adds the address as a
     * fourth slot only when it is non-empty. For example, province id 11, no city or district and
     * address "x" give "11*all*all*x". With a null or empty address the result is "11*all*all".
     */
    fun buildRegionCode(
        province: Province?,
        city: City?,
        district: District?,
        address: String?
    ) : String {
        var regionCode = StringBuilder()
        province?.let {
            regionCode.append(it.region_id)
        } ?: regionCode.append("all")
        city?.let {
            regionCode.append("*${it.region_id}")
        } ?: regionCode.append("*all")
        district?.let {
            regionCode.append("*${it.region_id}")
        } ?: regionCode.append("*all")
        if (!TextUtils.isEmpty(address)) {
            regionCode.append("*$address")
        }
        return regionCode.toString()
    }
}
