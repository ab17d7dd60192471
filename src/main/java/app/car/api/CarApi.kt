/*
 * Declares the car module's HTTP endpoints as a Retrofit service: driver and vehicle certification
 * and lookup, license and ID card recognition, car location, car source details and maturing car
 * records. Every method is a POST that sends its whole params map as the request body. Each
 * returns LiveData of an ApiResponse wrapping the parsed data. Because the return type is
 * LiveData, the Retrofit instance that builds this service needs a call adapter that produces
 * LiveData.
 */
package app.car.api

import androidx.lifecycle.LiveData
import com.cytalor.car.bean.AddFamiliarCarAuthResult
import com.cytalor.car.bean.CarInfo
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.car.bean.CooperationRoute
import com.cytalor.car.bean.FamiliarCarDetails
import com.cytalor.car.bean.PerfectTheCarInformation
import com.cytalor.car.bean.PersonalInfo
import com.cytalor.car.bean.SubmitAddFamiliarCarAuthResult
import com.cytalor.car.bean.SubmitDriverSuccessData
import com.cytalor.car.bean.SubmitVehicleSuccessData
import com.cytalor.car.bean.VehicleAuthDeliteData
import com.cytalor.car.bean.VehicleLicenseBackData
import com.cytalor.car.bean.VehicleLicenseFrontData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DrivingAuthDeliteData
import com.cytalor.common.bean.DrivingLicenseData
import com.cytalor.common.bean.IDCardAuthData
import com.cytalor.common.bean.MultiChannelLocation
import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2

/**
 * Most paths start with a slash, so they resolve from the host root of the base URL.
 * car/updatePersonCertificate has no leading slash, so Retrofit resolves it relative to the base
 * URL's path. recognizeVehicleLicenseFront and recognizeVehicleLicenseBack post to the same
 * endpoint and differ only in the type the response data is parsed into.
 */
interface CarApi {
    /**
     * 司机认证
     */
    @O0000Ooo_2("/car/driverCert")
    fun certifyDriver(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<SubmitDriverSuccessData>>

    /**
     * 获取司机认证信息
     */
    @O0000Ooo_2("/car/getDriverByMobileOrIdCard")
    fun getDriverByMobileOrIdCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<DrivingAuthDeliteData>>

    /**
     * 车辆认证
     */
    @O0000Ooo_2("/car/carCert")
    fun certifyCar(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<SubmitVehicleSuccessData>>

    /**
     * 获取车辆认证信息
     */
    @O0000Ooo_2("/car/getCarByLicenseOrId")
    fun getCarByLicenseOrId(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VehicleAuthDeliteData>>

    /**
     * 多通道获取车位置
     */
    @O0000Ooo_2("/multiChannelGetLocation")
    fun getMultiChannelLocation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MultiChannelLocation>>

    /**
     * Uses a different endpoint from getMultiChannelLocation but parses its response into the same
     * MultiChannelLocation type.
     */
    @O0000Ooo_2("/followOrderLocation")
    fun getFollowOrderLocation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MultiChannelLocation>>

    /**
     * 更新个人认证证件
     */
    @O0000Ooo_2("car/updatePersonCertificate")
    fun updatePersonCertificate(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * 车辆认证查询
     */
    @O0000Ooo_2("/car/getCarByMId")
    fun getCarByMId(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VehicleAuthDeliteData>>

    /**
     * 司机认证查询
     */
    @O0000Ooo_2("/car/getDriverByMId")
    fun getDriverByMId(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<DrivingAuthDeliteData>>

    /**
     * 获取车辆信息
     */
    @O0000Ooo_2("/car/getCarInfo")
    fun getCarInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CarInfo>>

    /**
     * 获取车辆线路
     */
    @O0000Ooo_2("/car/getCarRoute")
    fun getCarRoute(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<PerfectTheCarInformation>>

    /**
     * 驾驶证识别
     */
    @O0000Ooo_2("/wlApp/drivingLicenseRecognition")
    fun recognizeDrivingLicense(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<DrivingLicenseData>>


    /**
     * 身份证识别
     */
    @O0000Ooo_2("/wlApp/idCardRecognition")
    fun recognizeIdCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<IDCardAuthData>>

    /**
     * 行车证识别(车正面)
     */
    @O0000Ooo_2("/wlApp/vehicleLicenseRecognition")
    fun recognizeVehicleLicenseFront(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VehicleLicenseFrontData>>

    /**
     * 行车证识别(车背面)
     */
    @O0000Ooo_2("/wlApp/vehicleLicenseRecognition")
    fun recognizeVehicleLicenseBack(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<VehicleLicenseBackData>>

    /**
     * 车源详情
     */
    @O0000Ooo_2("/v2/carDetail")
    fun getCarSourceDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CarSourceDetails>>

    /**
     * 获取成熟车辆信息
     */
    @O0000Ooo_2("/car/getMaturingCarInfo")
    fun getMaturingCarInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<AddFamiliarCarAuthResult>>

    /**
     * Returns ApiResponse<Any>, so callers get the response wrapper without a typed data payload.
     */
    @O0000Ooo_2("/car/completeMaturingCar")
    fun  completeMaturingCar(@O000000o_2 params: HashMap<String, Any>):LiveData<ApiResponse<Any>>

    /**
     * Unlike completeMaturingCar, the result here is parsed into SubmitAddFamiliarCarAuthResult.
     */
    @O0000Ooo_2("/car/actionMaturingCar")
    fun  actionMaturingCar(@O000000o_2 params: HashMap<String, Any>):LiveData<ApiResponse<SubmitAddFamiliarCarAuthResult>>

    /**
     * 获取成熟车详情
     */
    @O0000Ooo_2("/maturing/get_car_detail")
    fun  getMaturingCarDetail(@O000000o_2 params: HashMap<String, Any>):LiveData<ApiResponse<PersonalInfo>>

    /**
     * 获取熟车详情
     */
    @O0000Ooo_2("/maturing/cooked_car_detail")
    fun  getCookedCarDetail(@O000000o_2 params: HashMap<String, Any>):LiveData<ApiResponse<FamiliarCarDetails>>

    /**
     * The response data is parsed as a list of CooperationRoute, not as a single object.
     */
    @O0000Ooo_2("/matcarList")
    fun  getMatCarList(@O000000o_2 params: HashMap<String, Any>):LiveData<ApiResponse<List<CooperationRoute>>>
}
