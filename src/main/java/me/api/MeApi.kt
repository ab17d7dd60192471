/*
 * Retrofit service for the "me" section: each method is a POST whose one map argument is
 * serialized as the request body, via the aliased Body and POST annotations. Returning LiveData
 * needs a matching call adapter registered on the Retrofit builder. Endpoints typed
 * ApiResponse<Any> carry no decoded payload model, so callers of those act only on the response
 * itself.
 */
package me.api

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.AccountBindDevice
import com.cytalor.me.bean.Feedback
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle
import com.cytalor.me.bean.MeData
import com.cytalor.me.bean.QrCode
import com.cytalor.me.bean.Vehicle
import com.cytalor.me.bean.VehicleDetails

/**
 * Endpoints of the "me" section. Each call takes its request fields as a HashMap (ParamMap) of
 * non-null values, and returns a LiveData that delivers the ApiResponse.
 */
interface MeApi {

    /**
     * Paths start with a slash, so each one resolves from the host root and replaces any path in
     * the base URL.
     */
    @O0000Ooo_2("/customerCenter")
    fun getCustomerCenter(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MeData>>

    @O0000Ooo_2("/qrInvite")
    fun requestQrInvite(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/loginOut")
    fun logout(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/myQrcode")
    fun getMyQrcode(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<QrCode>>

    /**
     * Returns Vehicle items, the type that VehicleListener callbacks carry.
     */
    @O0000Ooo_2("/carList")
    fun getCarList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Vehicle>>>

    @O0000Ooo_2("/carDetail")
    fun getCarDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VehicleDetails>>

    @O0000Ooo_2("/deleteCar")
    fun deleteCar(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/newCar")
    fun addCar(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Returns the items that FeedbackBinder displays.
     */
    @O0000Ooo_2("/user/feedBackList")
    fun getFeedbackList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Feedback>>>

    @O0000Ooo_2("/user/submitFeedBack")
    fun submitFeedback(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * The picture goes through the same map body, not as a multipart part.
     */
    @O0000Ooo_2("/uploadPicture")
    fun uploadPicture(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/user/motorcadeSetPassword")
    fun setMotorcadePassword(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/user/motorcadeSetPasswordSms")
    fun sendMotorcadePasswordSms(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Returns the items that AccountBindDeviceBinder rows display.
     */
    @O0000Ooo_2("/user/getDeviceList")
    fun getDeviceList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<AccountBindDevice>>>

    @O0000Ooo_2("/user/removeDevice")
    fun removeDevice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Returns the items shown by FreeBusinessCardSelectVehicleBinder.
     */
    @O0000Ooo_2("/carSelect")
    fun getCarSelect(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<FreeBusinessCardSelectVehicle>>>

    @O0000Ooo_2("/public/businessCardApplication")
    fun applyBusinessCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

}
