/*
 * Fetches the user's QR code data and runs the check by mobile number that comes before a QR
 * invite, both through MeApi.
 */
package app.user.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.QrCode
import me.api.MeApi

class QrCodeRepository {

    fun getQrCode(): LiveData<ApiResponse<QrCode>> {
        val paramMap = ParamMap()
        return HttpManager.createService(MeApi::class.java).getMyQrcode(paramMap)
    }

    /**
     * 二维码邀请-前置判断
     */
    fun queryByMobile(mobile: String?): LiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        // A null or empty mobile never reaches the network; an error response is posted to a fresh
        // LiveData and returned instead.
        if (TextUtils.isEmpty(mobile)) {
            data.postValue(ApiResponse.error("手机号码不能为空"))
            return data
        }
        val paramMap = ParamMap()
        paramMap.putNonEmpty("mobile", mobile)
        return HttpManager.createService(MeApi::class.java).requestQrInvite(paramMap)
    }
}
