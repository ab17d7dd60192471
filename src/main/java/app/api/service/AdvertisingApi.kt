/*
 * Declares the advertising call: a POST that sends the given map as its body and returns a
 * LiveData of the wrapped ad.
 */
package app.api.service

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.Advertising

interface AdvertisingApi {
    @O0000Ooo_2("/v2/adImg")
    fun fetchAdvertising(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Advertising>>
}
