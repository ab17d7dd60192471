/*
 * Wraps AuthApi calls for reading and submitting company authentication and for ID card
 * recognition, each returning LiveData for the caller to observe. Submission first checks required
 * fields in a fixed order. On the first missing field it returns a local LiveData holding an
 * error, with no network call. Otherwise the request bean is turned into JSON, read back as a map
 * and copied into a ParamMap before posting.
 */
package app.module.auth.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imagecompress.JsonUtils
import app.net.api.ParamMap
import app.network.HttpManager
import app.module.auth.api.AuthApi
import com.cytalor.auth.bean.UserAuth
import com.cytalor.auth.bean.UserAuthRequestParams
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.IDCardAuthData

class AuthRepository {

    // 获取认证信息
    fun fetchCompanyAuth(): LiveData<ApiResponse<UserAuth>> {
        // An empty ParamMap is sent as the body; it is passed where the API expects
        // HashMap<String, Any>, so ParamMap must be usable as that type.
        val params = ParamMap()
        return HttpManager.createService(AuthApi::class.java).getCompanyAuthDetail(params)
    }

    // 提交认证信息
    fun submitCompanyAuth(httpParams: UserAuthRequestParams): LiveData<ApiResponse<Any>> {
        // postValue lets the error be set from any thread; observers receive it later, on the main
        // thread, not during this call.
        val result = MutableLiveData<ApiResponse<Any>>()

        // 校验
        if (TextUtils.isEmpty(httpParams.name)) {
            result.postValue(ApiResponse.error("请输入姓名"))
            return result
        }
        if (TextUtils.isEmpty(httpParams.id_card)) {
            result.postValue(ApiResponse.error("请输入身份证号码"))
            return result
        }
        if (TextUtils.isEmpty(httpParams.company_name)) {
            // When user_type is 3 the prompt asks for a logistics company name, otherwise for a
            // fleet name; the same value 3 also makes the business licence required further down.
            val companyName = if (httpParams.user_type != 3) "请输入车队名称" else "请输入物流公司名称"
            result.postValue(ApiResponse.error(companyName))
            return result
        }
        if (TextUtils.isEmpty(httpParams.address)) {
            result.postValue(ApiResponse.error("请输入经营地址"))
            return result
        }
        if (TextUtils.isEmpty(httpParams.face_id_card)) {
            result.postValue(ApiResponse.error("请上传身份证正面照"))
            return result
        }
        if (TextUtils.isEmpty(httpParams.back_id_card)) {
            result.postValue(ApiResponse.error("请上传身份证反面照"))
            return result
        }
        // The business licence image is required only when user_type is 3, and it is checked last,
        // so a missing ID photo is reported before it.
        if (httpParams.user_type == 3 && TextUtils.isEmpty(httpParams.business_license_img)) {
            result.postValue(ApiResponse.error("请上传营业执照"))
            return result
        }

        // 将UserAuthRequestParams转为ParamMap
        val jsonUtils = JsonUtils.instance
        // Round-tripping the bean through JSON yields a map keyed by its serialized field names,
        // so the request keys follow UserAuthRequestParams rather than a hand-written list.
        val map = jsonUtils.fromJsonToMap(jsonUtils.toJson(httpParams))
        val params = ParamMap()
        params.putMapNonEmpty(map)

        // Reached only when every check above has passed.
        return HttpManager.createService(AuthApi::class.java).submitCompanyAuth(params)
    }

    /**
     * 通过图片识别身份证信息。
     * @param idCardImg 身份证图片
     * @param idCardSide 身份证的正反面信息
     * @return 返回一个 LiveData，包含从身份证图片中识别出的 IDCardAuthData 数据。
     */
    fun recognizeIdCard(idCardImg: String, idCardSide: String): LiveData<ApiResponse<IDCardAuthData>> {
        // The system key is fixed to tms for every recognition call, alongside the image and its
        // side.
        val params = ParamMap().apply {
            putNonEmpty("id_card_img", idCardImg)
            putNonEmpty("id_card_side", idCardSide)
            putNonEmpty("system", "tms")
        }
        // 使用 HttpManager 创建 API 服务并进行识别请求
        return HttpManager.createService(AuthApi::class.java).recognizeIdCard(params)
    }
}
