/*
 * Declares the app's HTTP endpoints as a Retrofit service. Every method is a POST to a fixed path,
 * and its single HashMap argument is sent as the request body; a ParamMap fits there. Most methods
 * return LiveData<ApiResponse<T>>, which needs a LiveData call adapter registered on the Retrofit
 * instance. The others return a Retrofit Call that the caller must run, and its Response can
 * become an ApiResponse through toApiResponse. Two methods post to the same face path, differing
 * only in that return style and in whether FaceInfo is nullable.
 */
package app.net.api

import retrofit2.Call as O00000o_2
import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2

import androidx.lifecycle.LiveData

import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AppUpdate
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.bean.DialogCarType
import com.cytalor.common.bean.DialogDate
import com.cytalor.common.bean.EsignFace
import com.cytalor.common.bean.FaceChannelBean
import com.cytalor.common.bean.FaceInfo
import com.cytalor.common.bean.FaceSignature
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FillTime
import com.cytalor.common.bean.ImageConfigData
import com.cytalor.common.bean.LocationRecording
import com.cytalor.common.bean.OSSBean
import com.cytalor.common.bean.PackageData
import com.cytalor.common.bean.Province
import com.cytalor.common.bean.SigningSmallProgram
import com.cytalor.common.bean.UpImageData

import java.util.HashMap

/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL,
 * and any path segment in that base URL is dropped.
 */
interface AppApi {
    // ---------------------------------SYSTEM:系统/公共接口----------------------------------------------------
    @O0000Ooo_2("/check_update")
    fun checkUpdate(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<AppUpdate>>

    /**
     * Result data is a List<Province> rather than a single object.
     */
    @O0000Ooo_2("/public/getAddressIos")
    fun getAddressIos(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Province>>>

    @O0000Ooo_2("/wlApp/uploadImage")
    fun uploadImage(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<UpImageData>>

    @O0000Ooo_2("/car/imgConfing")
    fun getImageConfig(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<ImageConfigData>>

    /**
     * Unlike the LiveData methods, this returns an unstarted Call. Nothing is sent until the
     * caller runs execute() or enqueue(), and a Call can run only once unless it is cloned.
     */
    @O0000Ooo_2("/public/uploadBridge")
    fun uploadBridge(@O000000o_2 params: HashMap<String, Any>): O00000o_2<ApiResponse<OSSBean>>

    // ---------------------------------LOCATION:定位接口-----------------------------------------------------
    @O0000Ooo_2("/insertCallRecord")
    fun insertCallRecord(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * Shares its result type, List<LocationRecording>, with getUserLocation below, so one list
     * handler can serve both.
     */
    @O0000Ooo_2("/getAllLocationHistory")
    fun getAllLocationHistory(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<LocationRecording>>>

    @O0000Ooo_2("/getUserLocation")
    fun getUserLocation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<LocationRecording>>>
    /**
     * 获取车型接口
     */
    @O0000Ooo_2("/public/getCarType")
    fun getCarType(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<DialogCarType>>
    /**
     * 人脸识别
     */
    @O0000Ooo_2("/maturing/get_face")
    fun getFaceInfoCall(@O000000o_2 params: HashMap<String, Any>): O00000o_2<ApiResponse<FaceInfo?>>

    /**
     * 人脸识别
     */
    @O0000Ooo_2("/maturing/get_face")
    fun getFaceInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<FaceInfo>>

    // ---------------------------------TRANSPORT:货运接口-----------------------------------------------------

    /**
     * 获取货运常跑车辆列表
     */
    @O0000Ooo_2("/maturing/cooked_car_list")
    fun getCookedCarList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<FamiliarCar>>>

    /**
     * The declared result is a non-null EsignFace, unlike the Call-based face methods, whose data
     * is declared nullable.
     */
    @O0000Ooo_2("/maturing/getEsignFace")
    fun getEsignFace(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<EsignFace>>

    /**
     * The params map is the request body, which must not be null.
     */
    @O0000Ooo_2("/public/getLoadDateTime")
    fun getLoadDateTime(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<DialogDate>>

    /**
     * 认证实名获取通道号
     */
    @O0000Ooo_2("/maturing/getFaceChannel")
    fun getFaceChannel(@O000000o_2 params: HashMap<String, Any>): O00000o_2<ApiResponse<FaceChannelBean>>

    /**
     * 删除常跑车辆
     */
    @O0000Ooo_2("/car/deleteMaturingCar")
    fun deleteMaturingCar(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Data is declared Any?, so no typed payload is built from the response, and the outcome is
     * carried by the code and msg.
     */
    @O0000Ooo_2("/maturing/use_num")
    fun getUseNum(@O000000o_2 params: HashMap<String, Any>): O00000o_2<ApiResponse<Any?>>

    /**
     * 后台推送上传Clid给后台
     */
    @O0000Ooo_2("/public/uploadClientId")
    fun uploadClientId(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any?>>

    /**
     * 获取认证状态
     */
    @O0000Ooo_2("/public/personalCertStatus")
    fun getPersonalCertStatus(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<CertificationState>>

    /**
     * This /v2 path is one of three, with getPackageList and getGarageList below. Only
     * getGarageList declares its list nullable, so its data may be null even when the call
     * succeeds.
     */
    @O0000Ooo_2("/v2/getFillTime")
    fun getFillTime(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<FillTime>>

    /**
     * 获取套餐列表
     */
    @O0000Ooo_2("/v2/getPackageList")
    fun getPackageList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<PackageData>>>

    /**
     * 货仓列表
     */
    @O0000Ooo_2("/v2/new_garageList")
    fun getGarageList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<CarSource>?>>

    @O0000Ooo_2("/maturing/invitation")
    fun getInvitation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<SigningSmallProgram>>

    /**
     * The FaceSignature is nullable, so callers must null-check data before reading it.
     */
    @O0000Ooo_2("/wallet/get_face_auth")
    fun getFaceAuth(@O000000o_2 params: HashMap<String, Any>): O00000o_2<ApiResponse<FaceSignature?>>
}
