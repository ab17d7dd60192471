/*
 * Starts a face verification with FaceVerifier, filled from a Face bean, and makes a getUseNum
 * network request once verification reports back, whether it succeeded or failed. The request runs
 * on the network executor, and its outcome is posted to the main thread. successful runs only when
 * both the verification and the request succeed. If faceData is null, nothing starts and neither
 * callback ever runs.
 */
package app.imagecompress

import android.content.Context
import app.module.base.util.AppExecutors
import app.net.api.AppApi
import app.net.api.ParamMap
import app.net.api.result.toApiResponse
import app.network.HttpManager
import com.cytalor.common.bean.Face
import face.verify.AbstractVerifyCallback
import face.verify.FaceVerifier

class FaceUploader {
    companion object {
        fun upload(
            context: Context,
            faceData: Face?,
            successful: () -> Unit,
            error: (msg: String?) -> Unit
        ) {
            // Executes the request synchronously on the networkIO thread and hands the result to
            // the main thread. A successful API response calls the success continuation, and an
            // unsuccessful one passes its msg to error. Any thrown exception reports a fixed
            // message instead.
            val httpTask: (success: () -> Unit, error: (msg: String?) -> Unit) -> Unit =
                { success, error ->
                    AppExecutors.getInstance().networkIO.execute {
                        try {
                            val response = HttpManager.createService(AppApi::class.java)
                                .getUseNum(ParamMap())
                                .execute()
                            val apiResponse = response.toApiResponse()
                            AppExecutors.getInstance().mainThread.execute {
                                if (apiResponse.isSuccessful) {
                                    success()
                                } else {
                                    error(apiResponse.msg)
                                }
                            }
                        } catch (e: Exception) {
                            AppExecutors.getInstance().mainThread.execute {
                                error("识别次数更新异常")
                            }
                        }
                    }
                }
            val fv = FaceVerifier(context)
            faceData?.let {
                fv.remark = faceData.faceInfo?.account
                fv.orderNo = faceData.faceInfo?.appId
                // A null bank_number becomes the string "null" here, because Kotlin's toString on
                // a null receiver returns that text.
                fv.tag = faceData.faceInfo?.bank_number.toString()
                // Missing certification data falls back to a count of 0.
                fv.verifyCount = faceData.faceInfo?.certification_number ?: 0
                fv.idNo = faceData.faceInfo?.id
                fv.userName = faceData.faceInfo?.name
                fv.sign = faceData.faceSignature?.randomStr
                fv.nonce = faceData.faceSignature?.orderNo
                fv.userId = faceData.faceSignature?.webankUserId
                fv.faceId = faceData.faceSignature?.faceAuthSign
                fv.callback = object : AbstractVerifyCallback() {
                    override fun onSuccess() {
                        httpTask({
                            successful()
                        }, error)
                    }

                    // The request is still made after a failed verification. The verifier's
                    // message reaches error only if the request succeeds. Otherwise error receives
                    // the request's own message.
                    override fun onError(message: String?) {
                        httpTask({
                            error(message)
                        }, error)
                    }
                }
                // The callbacks above fire later, from the verifier, not from inside upload.
                fv.startVerify()
            }
        }
    }
}
