/*
 * Declares the Retrofit endpoints for the goods list, consignor detail, call records and goods
 * detail. Each endpoint is a POST that takes a params map and returns LiveData wrapping an
 * ApiResponse.
 */
package app.cargo.api

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.cargo.bean.CargoDetails
import com.cytalor.cargo.bean.CargoOwnerHome
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog
import com.cytalor.common.bean.Cargo

/**
 * 货车 Api
 */
internal interface CargoApi {

    /**
     * O0000Ooo_2 and O000000o_2 are import aliases for Retrofit's POST and Body, so each params
     * map is sent as the request body.
     */
    @O0000Ooo_2("/goodsList")
    fun getGoodsList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Cargo>>>

    @O0000Ooo_2("/getConsignorDetail")
    fun getConsignorDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CargoOwnerHome>>

    @O0000Ooo_2("/getAllCallRecord")
    fun getAllCallRecord(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<CallLog>>>

    @O0000Ooo_2("/goodsDetail")
    fun getGoodsDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CargoDetails>>
}
