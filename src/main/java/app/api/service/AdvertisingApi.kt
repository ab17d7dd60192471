package app.api.service

import O0000o0O.O000O00o.O000000o_2
import O0000o0O.O000O00o.O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.Advertising

/**
 * Request fields travel in one map, and the reply arrives as LiveData.
 */
interface AdvertisingApi {
    @O0000Ooo_2("/v2/adImg")
    fun fetchAdvertising(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Advertising>>
}
