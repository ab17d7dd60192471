/*
 * Fetches face-verification data through AppApi and reports results either as LiveData or as
 * callbacks. getEsignFace and getFaceInfo hand back the service's own LiveData unchanged. getFace
 * and checkFace run blocking calls on the networkIO executor. getFace merges the face-info and
 * signature responses into one posted Face, or posts the first error. loadFaceChannel queues an
 * async request whose callback stores "face_channel" in PrefsStore, falling back to "1". getString
 * reads that store back.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.HttpManager
import app.net.api.AppApi
import app.net.api.ParamMap
import app.net.api.result.apiErrorMessage
import app.net.api.result.toApiResponse
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.EsignFace
import com.cytalor.common.bean.Face
import com.cytalor.common.bean.FaceChannelBean
import com.cytalor.common.bean.FaceInfo
import com.cytalor.common.bean.FaceSignature
import app.imagecompress.PrefsStore
import app.module.base.util.AppExecutors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaceRepository {

    /**
     * 获取 EsignFace
     */
    fun getEsignFace(): LiveData<ApiResponse<EsignFace>> {
        val paramMap = ParamMap()
        return HttpManager.createService(AppApi::class.java).getEsignFace(paramMap)
    }

    /**
     * 保存人脸验证通道到本地
     */
    fun loadFaceChannel() {
        try {
            // The try only guards handing the task to the executor; request failures are dealt
            // with inside FaceChannelCallback and never reach this catch.
            AppExecutors.getInstance().networkIO.execute(FaceChannelLoader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 同时请求人脸信息与人脸秘钥
     */
    fun getFace(): LiveData<ApiResponse<Face>> {
        val result = MutableLiveData<ApiResponse<Face>>()
        val paramMap = ParamMap()
        // The empty LiveData is returned at once and filled later by postValue from the worker
        // thread, so observers get exactly one value when the task ends.
        AppExecutors.getInstance().networkIO.execute(FaceInfoFetchTask(paramMap, result))
        return result
    }

    /**
     * 人脸信息查询
     */
    fun getFaceInfo(): LiveData<ApiResponse<FaceInfo>> {
        val paramMap = ParamMap()
        return HttpManager.createService(AppApi::class.java).getFaceInfo(paramMap)
    }

    /**
     * 查询使用次数，成功回调 onSuccess，否则回调 onError
     */
    fun checkFace(onSuccess: () -> Unit, onError: (error: String) -> Unit) {
        // Both callbacks are run through the mainThread executor, including on the exception path,
        // so callers may touch UI in them.
        AppExecutors.getInstance().networkIO.execute(FaceCheckTask(onSuccess,onError))
    }

    private object FaceChannelLoader : Runnable {

        /**
         * 请求人脸验证通道配置
         */
        override fun run() {
            val paramMap = ParamMap()
            // enqueue returns at once, so run ends before any channel is stored; the write happens
            // later in the callback.
            HttpManager.createService(AppApi::class.java).getFaceChannel(paramMap).enqueue( FaceChannelCallback())
        }

        class FaceChannelCallback : Callback<ApiResponse<FaceChannelBean>> {
            override fun onResponse(
                call: Call<ApiResponse<FaceChannelBean>>,
                response: Response<ApiResponse<FaceChannelBean>>
            ) {
                val bodyBean = response.body()
                // The successful-response path writes through the mainThread executor, while
                // onFailure writes directly on the callback's thread.
                AppExecutors.getInstance().mainThread.execute {
                    //默认人脸识别通道 统一默认1
                    if (response.isSuccessful) {
                        val result = bodyBean?.data?.channel
                        // Example: channel null or "" stores "1"; channel "2" stores "2". A
                        // non-2xx response also stores "1" regardless of the body.
                        if (result.isNullOrEmpty()) {
                            PrefsStore.put("face_channel", "1")
                        } else {
                            PrefsStore.put("face_channel", result)
                        }
                    } else {
                        PrefsStore.put("face_channel", "1")
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<FaceChannelBean>>, t: Throwable) {
                //默认人脸识别通道 统一默认1
                PrefsStore.put("face_channel", "1")
            }
        }
    }

    private class FaceInfoFetchTask(
        val paramMap: ParamMap,
        val result: MutableLiveData<ApiResponse<Face>>
    ) : Runnable {
        override fun run() {
            try {
                val faceInfoCall = HttpManager.createService(AppApi::class.java)
                    .getFaceInfoCall(paramMap)
                val faceSignatureCall =
                    HttpManager.createService(AppApi::class.java).getFaceAuth(paramMap)

                fun cancelCalls() {
                    if (!faceInfoCall.isCanceled) faceInfoCall.cancel()
                    if (!faceSignatureCall.isCanceled) faceSignatureCall.cancel()
                }

                // Both calls execute in sequence on this thread before either result is checked,
                // so the signature request is sent even when face info fails.
                val infoResponse = faceInfoCall.execute().toApiResponse()
                val signatureResponse = faceSignatureCall.execute().toApiResponse()

                // Face info is checked first, so when both responses fail the posted message is
                // the face-info one.
                if (!infoResponse.isSuccessful || infoResponse.data == null) {
                    result.postValue(
                        ApiResponse.error(infoResponse.msg)
                    )
                    cancelCalls()
                    return
                }

                if (!signatureResponse.isSuccessful || signatureResponse.data == null) {
                    result.postValue(
                        ApiResponse.error(signatureResponse.msg)
                    )
                    cancelCalls()
                    return
                }

                // The `as` casts hold because both data fields were checked for null above.
                result.postValue(
                    ApiResponse.success(
                        "获取成功",
                        Face(
                            infoResponse.data as FaceInfo,
                            signatureResponse.data as FaceSignature
                        )
                    )
                )
            } catch (t: Throwable) {
                // Catching Throwable means any execute or conversion failure still ends with
                // exactly one posted error, so observers of getFace are never left waiting.
                result.postValue(
                    ApiResponse.error(t.apiErrorMessage())
                )
            }
        }
    }

    private class FaceCheckTask( private  val onSuccess:() ->Unit, private  val onError: (error: String) -> Unit
    ) : Runnable {
        override fun run() {
            try {
                HttpManager.createService(AppApi::class.java)
                    .getUseNum(ParamMap())
                    .execute()
                    .toApiResponse().let { response ->
                    AppExecutors.getInstance().mainThread.execute{
                        if (response.isSuccessful) {
                            onSuccess()
                        } else {
                            // A missing msg becomes "", so onError always gets a non-null string.
                            onError(response.msg.orEmpty())
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppExecutors.getInstance().mainThread.execute {
                    // This catch covers only Exception, and the message goes through orEmpty just
                    // like the response path.
                    onError(e.apiErrorMessage().orEmpty())
                }
            }
        }
    }

    /**
     * Passes "" as the default for a missing key; the `as String` cast throws ClassCastException
     * if the stored value is not a String.
     */
    fun getString(key: String): String = PrefsStore[key, ""] as String
}
