/*
 * Wraps the car and driver authentication endpoints as calls that return LiveData. Each method
 * builds a fresh ParamMap, fills it from fixed keys or from a caller's map, and passes it to a
 * service made by HttpManager.createService from CarApi or AppApi. Images go up as Base64:
 * readFileBase64 turns a local file into text, and uploadImage sends it. The driver and vehicle
 * submit methods check required fields locally first. They post an error into their own
 * MutableLiveData on the first missing field, and only otherwise flatten the request object
 * through JsonUtils and call the server.
 */
package app.car.api2

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.car.api.CarApi
import app.imagecompress.JsonUtils
import app.network.HttpManager
import app.net.api.AppApi
import app.net.api.ParamMap
import com.cytalor.car.bean.AddDriverAuthRequestParams
import com.cytalor.car.bean.AddFamiliarCarAuthResult
import com.cytalor.car.bean.AddVehicleAuthRequestParams
import com.cytalor.car.bean.CarInfo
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
import com.cytalor.common.bean.ImageConfigData
import com.cytalor.common.bean.UpImageData
import java.io.File
import java.io.FileInputStream
import java.util.Base64

/**
 * Has no fields, so one instance can serve any number of callers; no call depends on an earlier
 * one.
 */
class CarAuthRepository {

    //重新提交认证（修改认证信息）
    fun submitAuthRequest(record: Map<String, Any>?): LiveData<ApiResponse<Any>> {
        val map = ParamMap()
        // The caller's record is copied entry by entry through putMapNonEmpty, and the nullable
        // record goes to that method as it is.
        map.putMapNonEmpty(record)
        // The LiveData comes straight from the CarApi service; this repository adds no mapping or
        // error handling on top.
        return HttpManager.createService(CarApi::class.java).updatePersonCertificate(map)
    }

    //添提交熟车认证
    fun submitFamiliarCarAuth(record: Map<String, Any>?): LiveData<ApiResponse<SubmitAddFamiliarCarAuthResult>> {
        val map = ParamMap()
        map.putMapNonEmpty(record)
        // Built the same way as submitAuthRequest, but sent to actionMaturingCar with a typed
        // result.
        return HttpManager.createService(CarApi::class.java).actionMaturingCar(map)
    }

    //添加熟车原始信息数据
    fun addFamiliarCarAuth(
        id: String?, flag: Int
    ): LiveData<ApiResponse<AddFamiliarCarAuthResult>> {
        val map = ParamMap()
        // Only flag 1 selects the maturing_car_id key; any other value, for example 0 or 2, sends
        // the same id under car_source_id instead.
        map.putNonEmpty(if (flag == 1) "maturing_car_id" else "car_source_id", id)
        return HttpManager.createService(CarApi::class.java).getMaturingCarInfo(map)
    }

    //识别行驶证正面
    fun recognizeVehicleLicenseFront(
        image: String
    ): LiveData<ApiResponse<VehicleLicenseFrontData>> {
        val map = ParamMap()
        map.putNonEmpty("vehicle_license_img", image)
        // The front and back methods send the same image key and system value, so only this side
        // value and the endpoint tell the two requests apart.
        map.putNonEmpty("vehicle_license_side", "front")
        // A constant system value goes with every recognition request in this class.
        map.putNonEmpty("system", "tms")
        return HttpManager.createService(CarApi::class.java).recognizeVehicleLicenseFront(map)
    }

    //识别行驶证反面
    fun recognizeVehicleLicenseBack(
        image: String
    ): LiveData<ApiResponse<VehicleLicenseBackData>> {
        val map = ParamMap()
        map.putNonEmpty("vehicle_license_img", image)
        // Mirrors recognizeVehicleLicenseFront except for the side value and the CarApi method.
        map.putNonEmpty("vehicle_license_side", "back")
        map.putNonEmpty("system", "tms")
        return HttpManager.createService(CarApi::class.java).recognizeVehicleLicenseBack(map)
    }

    fun getCarInfo(lincense_c: String): LiveData<ApiResponse<CarInfo>> {
        val map = ParamMap()
        // The key keeps the lincense_c spelling, the same as the car_info.lincense_c field that
        // submitVehicleAuth checks.
        map.putNonEmpty("lincense_c", lincense_c)
        return HttpManager.createService(CarApi::class.java).getCarInfo(map)
    }

    fun getPersonalInfo(user_id: String?, user_phone: String?): LiveData<ApiResponse<PersonalInfo>> {
        val map = ParamMap()
        // The user_id argument is sent under the id_card key, not a user id key.
        map.putNonEmpty("id_card", user_id)
        map.putNonEmpty("phone", user_phone)
        // Despite the method name, the request goes to getMaturingCarDetail.
        return HttpManager.createService(CarApi::class.java).getMaturingCarDetail(map)
    }

    //根据熟车ID查询车辆认证信息
    fun deleteVehicleAuth(car_id: String?): LiveData<ApiResponse<VehicleAuthDeliteData>> {
        val map = ParamMap()
        // This is a lookup through getCarByMId keyed by maturing_car_id; nothing here sends a
        // delete.
        map.putNonEmpty("maturing_car_id", car_id)
        return HttpManager.createService(CarApi::class.java).getCarByMId(map)
    }

    //根据熟车ID查询司机认证信息
    fun deleteDrivingAuth(car_id: String?): LiveData<ApiResponse<DrivingAuthDeliteData>> {
        val map = ParamMap()
        // Same key as deleteVehicleAuth, but queries the driver side through getDriverByMId.
        map.putNonEmpty("maturing_car_id", car_id)
        return HttpManager.createService(CarApi::class.java).getDriverByMId(map)
    }

    //根据手机号或身份证号查询司机认证信息
    fun queryDrivingAuth(
        mobile: String?,
        id_card: String?,
    ): LiveData<ApiResponse<DrivingAuthDeliteData>> {
        val map = ParamMap()
        map.putNonEmpty("mobile", mobile)
        // Both identifiers are optional, and each one goes through putNonEmpty on its own.
        map.putNonEmpty("id_card", id_card)
        return HttpManager.createService(CarApi::class.java).getDriverByMobileOrIdCard(map)
    }

    fun recognizeIdCard(
        idCardImg: String, idCardSide: String
    ): LiveData<ApiResponse<IDCardAuthData>> {
        val map = ParamMap()
        map.putNonEmpty("id_card_img", idCardImg)
        // The side string is sent as given, so the caller decides which face of the card the image
        // shows.
        map.putNonEmpty("id_card_side", idCardSide)
        map.putNonEmpty("system", "tms")
        return HttpManager.createService(CarApi::class.java).recognizeIdCard(map)
    }

    //根据车牌号或车辆ID查询车辆认证信息
    fun cancelVehicleAuth(license: String?, carId: String?): LiveData<ApiResponse<VehicleAuthDeliteData>> {
        val map = ParamMap()
        map.putNonEmpty("license", license)
        // License and car id are sent together, and either one may be null.
        map.putNonEmpty("car_id", carId)
        return HttpManager.createService(CarApi::class.java).getCarByLicenseOrId(map)
    }


    //识别驾驶证
    fun recognizeDrivingLicense(
        driving_license_img: String
    ): LiveData<ApiResponse<DrivingLicenseData>> {
        val map = ParamMap()
        // Unlike the vehicle license calls, there is no side field here, only the image and the
        // system value.
        map.putNonEmpty("driving_license_img", driving_license_img)
        map.putNonEmpty("system", "tms")
        return HttpManager.createService(CarApi::class.java).recognizeDrivingLicense(map)
    }


    //读取文件内容并转为Base64字符串，失败时返回空串
    fun readFileBase64(filePath: String): String {
        val file = File(filePath)
        // A missing path skips opening any stream and falls through to the empty-string return at
        // the end.
        if (file.exists()) {
            val inputStream = FileInputStream(file)
            val buffer = ByteArray(inputStream.available())
            try {
                inputStream.read(buffer)
                // API 26 and above use java.util.Base64; older devices use android.util.Base64
                // with NO_WRAP. Both produce one unbroken line, so the server gets the same format
                // on every version.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getEncoder()
                        .encodeToString(buffer)
                } else {
                    android.util.Base64.encodeToString(
                        buffer, android.util.Base64.NO_WRAP
                    )
                }
            } catch (e: Exception) {
                // A failure while reading or encoding yields "", the same result as a missing
                // file, so callers cannot tell the two apart.
                return ""
            } catch (e: Throwable) {
                // Catching Throwable also turns errors, not only exceptions, into an empty result.
                return ""
            } finally {
                // The stream is closed on every path once opened, including the early returns
                // inside try.
                inputStream.close()
            }
        }
        return ""
    }

    //上传图片
    fun uploadImage(file: File): LiveData<ApiResponse<UpImageData>> {
        val data = MutableLiveData<ApiResponse<UpImageData>>()
        val map = ParamMap()
        // If the file cannot be read, the empty string from readFileBase64 is still handed to
        // putNonEmpty as file_stream.
        map.putNonEmpty("file_stream", readFileBase64(file.absolutePath))
        // Uploads go through AppApi, not CarApi, unlike most calls in this class.
        return HttpManager.createService(AppApi::class.java).uploadImage(map)
    }

    //提交司机认证请求
    fun submitDriverAuth(
        httpParams: AddDriverAuthRequestParams,
        isShare: Boolean
    ): LiveData<ApiResponse<SubmitDriverSuccessData>> {
        // Holds the local validation error; postValue delivers it to observers later on the main
        // thread, not during this call.
        val data = MutableLiveData<ApiResponse<SubmitDriverSuccessData>>()
        // The checks run in order and the first failure returns, so with both ID card images
        // missing, only the front-side prompt is posted.
        if (TextUtils.isEmpty(httpParams.driver_info?.authid_face_img)) {
            data.postValue(ApiResponse.error("请上传身份证正面"))
            return data
        }
        if (TextUtils.isEmpty(httpParams.driver_info?.authid_back_img)) {
            data.postValue(ApiResponse.error("请上传身份证反面"))
            return data
        }
        if (TextUtils.isEmpty(httpParams.driver_info?.licence_img)) {
            data.postValue(ApiResponse.error("请上传本人驾驶证"))
            return data
        }
        // The headshot is required only when isShare is true; with isShare false, an empty
        // headshot passes.
        if (TextUtils.isEmpty(httpParams.driver_info?.headshot_img) && isShare) {
            data.postValue(ApiResponse.error("请上传大头照"))
            return data
        }
        if (TextUtils.isEmpty(httpParams.driver_info?.username)) {
            data.postValue(ApiResponse.error("请输入姓名"))
            return data
        }
        if (TextUtils.isEmpty(httpParams.driver_info?.authid_face_img)) {
            data.postValue(ApiResponse.error("请上传身份证正面照"))
            return data
        }
        if (TextUtils.isEmpty(httpParams.driver_info?.authid_back_img)) {
            data.postValue(ApiResponse.error("请上传身份证反面照"))
            return data
        }
        val map = ParamMap()
        // The whole request object is turned into a map by JsonUtils and copied in, so its field
        // names become the request keys.
        map.putMapNonEmpty(JsonUtils.instance.toMap(httpParams))
        return HttpManager.createService(CarApi::class.java).certifyDriver(map)
    }

    //提交车辆认证请求
    fun submitVehicleAuth(
        params: AddVehicleAuthRequestParams, needBusinessLicense: Boolean, needTransportPermit: Boolean
    ): LiveData<ApiResponse<SubmitVehicleSuccessData>> {
        // Same pattern as submitDriverAuth: local checks post a single error into this LiveData
        // and return before any network call.
        val data = MutableLiveData<ApiResponse<SubmitVehicleSuccessData>>()
        if (TextUtils.isEmpty(params.car_info?.img_dlt)) {
            data.postValue(ApiResponse.error("请上传行驶证正面"))
            return data
        }
        if (TextUtils.isEmpty(params.car_info?.img_license_second)) {
            data.postValue(ApiResponse.error("请上传行驶证副页"))
            return data
        }
        // The business-license image is demanded only when needBusinessLicense is true, and the
        // permit below only when needTransportPermit is true.
        if (TextUtils.isEmpty(params.car_info?.img_yyz) && needBusinessLicense) {
            data.postValue(ApiResponse.error("请上传道路运输证"))
            return data
        }
        if (TextUtils.isEmpty(params.car_info?.img_transport_permit) && needTransportPermit) {
            data.postValue(ApiResponse.error("请上传道路运输许可证"))
            return data
        }
        if (TextUtils.isEmpty(params.car_info?.lincense_c)) {
            data.postValue(ApiResponse.error("请输入车头车牌号"))
            return data
        }
        if (TextUtils.isEmpty(params.car_info?.weight)) {
            data.postValue(ApiResponse.error("请输入额定载重"))
            return data
        }
        // A missing car type or a missing length gives the same single prompt to choose type and
        // length.
        if (TextUtils.isEmpty(params.car_info?.car_type) ||
            TextUtils.isEmpty(params.car_info?.length)
        ) {
            data.postValue(ApiResponse.error("请选择车型车长"))
            return data
        }
        if (TextUtils.isEmpty(params.car_info?.car_owner)) {
            data.postValue(ApiResponse.error("请输入车辆所有人"))
            return data
        }

        val map = ParamMap()
        // Reached only after every check passes; the flattened params go to certifyCar.
        map.putMapNonEmpty(JsonUtils.instance.toMap(params))
        return HttpManager.createService(CarApi::class.java).certifyCar(map)
    }

    //获取图片配置
    fun getImageConfig(): LiveData<ApiResponse<ImageConfigData>> {
        // No parameters are needed, so an empty ParamMap is sent.
        val map = ParamMap()
        return HttpManager.createService(AppApi::class.java).getImageConfig(map)
    }
}
