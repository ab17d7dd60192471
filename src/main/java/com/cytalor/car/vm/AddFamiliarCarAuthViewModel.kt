/*
 * Forwards each car, driver and ID-card authentication call to one CarAuthRepository and each
 * path-based image upload to one OssImageRepository, returning the repository's LiveData
 * unchanged. The class holds no state beyond these two repositories, which are built when the
 * ViewModel is constructed and reused by every call. Any threading, caching or error wrapping
 * therefore happens inside the repositories, not here. Screens observe the returned LiveData to
 * get each ApiResponse.
 */
package com.cytalor.car.vm

import app.car.api2.CarAuthRepository
import app.face.repository.OssImageRepository
import app.imagecompress.JsonUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.AddDriverAuthRequestParams
import com.cytalor.car.bean.AddFamiliarCarAuthRequestParams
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
import com.cytalor.common.bean.OSSImage
import com.cytalor.common.bean.UpImageData

import java.io.File

class AddFamiliarCarAuthViewModel : ViewModel() {
    /**
     * Shared by every method below except uploadImage, so all authentication calls from one
     * ViewModel go through a single repository instance.
     */
    private val authRepository= CarAuthRepository()

    fun fetchFamiliarCarAuthResult(id: String?,certificatesType:Int): LiveData<ApiResponse<AddFamiliarCarAuthResult>> {
        return authRepository.addFamiliarCarAuth(id,certificatesType)
    }

    /**
     * Declared between methods but still initialised during construction, in declaration order
     * after authRepository, so it exists before any method can be called.
     */
    private val imageRepository= OssImageRepository()

    fun uploadImage(path: String?): LiveData<ApiResponse<OSSImage>> = imageRepository.uploadImage(path)

    fun recognizeVehicleLicenseFront(params: String): LiveData<ApiResponse<VehicleLicenseFrontData>> {
        return authRepository.recognizeVehicleLicenseFront(params)
    }

    fun recognizeVehicleLicenseBack(params: String): LiveData<ApiResponse<VehicleLicenseBackData>> {
        return authRepository.recognizeVehicleLicenseBack(params)
    }

    fun fetchVehicleAuth(id:String?): LiveData<ApiResponse<VehicleAuthDeliteData>> {
        // Backed by the repository's deleteVehicleAuth, so the result comes from that call and not
        // from a query method.
        return authRepository.deleteVehicleAuth(id)
    }

    fun recognizeDrivingLicense(id_card_img: String): LiveData<ApiResponse<DrivingLicenseData>> {
        return authRepository.recognizeDrivingLicense(id_card_img)
    }

    fun fetchDrivingAuth(id:String?,type:String?): LiveData<ApiResponse<DrivingAuthDeliteData>> {
        return authRepository.queryDrivingAuth(id,type)
    }

    fun fetchDrivingAuthDetail(id:String?): LiveData<ApiResponse<DrivingAuthDeliteData>> {
        // Backed by deleteDrivingAuth rather than queryDrivingAuth, so only the id is sent and no
        // type.
        return authRepository.deleteDrivingAuth(id)
    }

    fun getImageConfig(): LiveData<ApiResponse<ImageConfigData>> {
        return authRepository.getImageConfig()
    }

    fun queryCarInfo(lincense_c: String): LiveData<ApiResponse<CarInfo>> {
        return authRepository.getCarInfo(lincense_c)
    }

    fun getPersonalInfo(id: String?,type:String?): LiveData<ApiResponse<PersonalInfo>> {
        return authRepository.getPersonalInfo(id,type)
    }

    fun submitVehicleAuth(params: AddVehicleAuthRequestParams, isUse: Boolean,type: Boolean): LiveData<ApiResponse<SubmitVehicleSuccessData>> {
        // The isUse and type flags are passed through untouched; their meaning is decided by the
        // repository.
        return authRepository.submitVehicleAuth(params, isUse, type)
    }

    fun submitDriverAuth(requestParams: AddDriverAuthRequestParams, isUse: Boolean): LiveData<ApiResponse<SubmitDriverSuccessData>> {
        return authRepository.submitDriverAuth(requestParams, isUse)
    }

    fun recognizeIdCard(id_card_img: String, id_card_side: String): LiveData<ApiResponse<IDCardAuthData>> {
        return authRepository.recognizeIdCard(id_card_img, id_card_side)
    }

    fun cancelVehicleAuth(id:String?,license_class: String?): LiveData<ApiResponse<VehicleAuthDeliteData>> {
        return authRepository.cancelVehicleAuth(id,license_class)
    }

    /**
     * A second upload path: it takes a File and goes through CarAuthRepository to return
     * UpImageData, while uploadImage takes a path string and goes through OSS to return OSSImage.
     */
    fun uploadFile(file: File): LiveData<ApiResponse<UpImageData>> = authRepository.uploadImage(file)


    fun submitFamiliarCarAuth(requestParams: AddFamiliarCarAuthRequestParams): LiveData<ApiResponse<SubmitAddFamiliarCarAuthResult>> {
        // The params object is flattened into a map by JsonUtils before sending, so the request
        // keys follow whatever names JsonUtils gives the fields.
        return authRepository.submitFamiliarCarAuth(JsonUtils.instance.toMap(requestParams))
    }
}
