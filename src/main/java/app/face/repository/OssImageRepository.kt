/*
 * Uploads a local image in two stages and reports every outcome on one MutableLiveData.
 * uploadImage first checks that the path is set and the file exists, then requests upload
 * credentials through uploadBridge. OssUploadCallback maps a 401, an HTTP failure or a missing
 * body to an error. Otherwise it moves to networkIO and hands AccessKeyId, AccessKeySecret,
 * SecurityToken and Dir to OssImageUploader. The uploader's listener then posts the final success
 * or error.
 */
package app.face.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imagecompress.OssImageUploader
import app.imagecompress.UploadListener
import app.net.api.AppApi
import app.net.api.ParamMap
import app.net.api.result.apiErrorMessage
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSBean
import com.cytalor.common.bean.OSSImage
import app.ui.showToast
import app.module.base.ui.TitleBarBase
import app.module.base.util.AppExecutors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * OSS 图片上传
 */
class OssImageRepository : TitleBarBase() {
    /**
     * 上传图片
     */
    fun uploadImage(path: String?): LiveData<ApiResponse<OSSImage>> {
        val result = MutableLiveData<ApiResponse<OSSImage>>()
        // This covers both null and "" paths; postValue delivers the error asynchronously even
        // though the LiveData is returned right away.
        if (TextUtils.isEmpty(path)) {
            result.postValue(ApiResponse.error("找不到图片,图片地址不能为空"))
            return result
        }
        // TextUtils.isEmpty returned false above, so path is non-null at this point.
        val file = File(path!!)
        if (!file.exists()) {
            result.postValue(ApiResponse.error("文件不存在  $path"))
            return result
        }

        val paramMap = ParamMap()

        // The credential request carries an empty ParamMap; the path only travels inside the
        // callback for the second stage.
        HttpManager.createService(AppApi::class.java).uploadBridge(paramMap)
            .enqueue(OssUploadCallback(result, path))

        return result
    }

    class OssUploadCallback(
        val result: MutableLiveData<ApiResponse<OSSImage>>,
        val path: String
    ) : Callback<ApiResponse<OSSBean>> {
        override fun onFailure(call: Call<ApiResponse<OSSBean>>, t: Throwable) {
            result.postValue(ApiResponse.error(t.apiErrorMessage()))
        }

        override fun onResponse(
            call: Call<ApiResponse<OSSBean>>,
            response: Response<ApiResponse<OSSBean>>
        ) {

            // The 401 check comes before isSuccessful, so an expired login gets its own toast and
            // message instead of the generic HTTP reason phrase below.
            if (response.code() == 401) {
                showToast("token失效")
                result.postValue(ApiResponse.error("登录失效，请重新登录!"))
                return
            }

            if (!response.isSuccessful || response.body() == null) {
                // For any other failure, the HTTP status message is what reaches observers.
                result.postValue(ApiResponse.error(response.message()))
                return
            }

            // The upload runs on the networkIO executor instead of inside this Retrofit callback.
            AppExecutors.getInstance().networkIO.execute{

                val data = response.body()!!.data
                // If data is null, an error is posted to result.
                if (data != null) {
                    val accessKeyId = data.AccessKeyId
                    val accessKeySecret = data.AccessKeySecret
                    val securityToken = data.SecurityToken
                    val dir = data.Dir
                    // Any credential field that is null is passed to the uploader as "" through
                    // orEmpty.
                    OssImageUploader.uploadImage(
                        path,
                        accessKeyId.orEmpty(),
                        accessKeySecret.orEmpty(),
                        securityToken.orEmpty(),
                        dir.orEmpty(),
                        object : UploadListener {
                            // The parameter is named result1 so that `result` below still refers
                            // to the outer LiveData field.
                            override fun onSuccess(result1: OSSImage) {
                                result.postValue(
                                    ApiResponse.success(
                                        "图片上传成功",
                                        result1
                                    )
                                )
                            }

                            override fun onFailure(errorMsg: String?) {
                                result.postValue(ApiResponse.error(errorMsg))
                            }
                        })
                } else {
                    result.postValue(ApiResponse.error("获取上传凭证失败"))
                }
            }
        }
    }
}
