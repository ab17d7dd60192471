/*
 * Uploads a local image with the OSS SDK's resumable upload and reports the outcome through an
 * UploadListener. uploadImage loads the caller's temporary credentials into one shared provider,
 * builds or reuses the client for the current endpoint, names the object from a hash of the time
 * and path, and starts the upload asynchronously. UploadCallback then turns the SDK result into an
 * OSSImage or a failure message. The cached client was built with that same provider object, so
 * each call's credentials replace those of the previous call.
 */
package app.imagecompress

import com.cytalor.common.utils.StorageUtils
import android.util.Log
import app.filenames.UrlFileNamer
import app.net.api.ApiEnvironment
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.OSSImage

object OssImageUploader {

    private var credentialProvider: OSSStsTokenCredentialProvider? = null
    private var ossClient: OSSClient? = null
    /**
     * Remembers which endpoint ossClient was built for, so a new client is made only when the
     * resolved endpoint changes.
     */
    private var ossEndpoint: String? = null
    private var clientConfig: ClientConfiguration? = null
    private val tag = OssImageUploader::class.java.simpleName
    private val encoder = UrlFileNamer()
    // 断点上传记录目录
    private val recordDir = StorageUtils.getStorageDir(BaseApplication.sApp)

    /**
     * The client is configured with 15 s connection and socket timeouts, at most 5 concurrent
     * requests and 2 retries after a failure.
     */
    init {
        clientConfig = ClientConfiguration()
        clientConfig?.setConnectionTimeout(15 * 1000) // 连接超时15秒。
        clientConfig?.setSocketTimeout(15 * 1000) // socket超时15秒。
        clientConfig?.setMaxConcurrentRequest(5) // 最大并发请求数。
        clientConfig?.setMaxErrorRetry(2) // 失败后最大重试次数。

        // The provider is created once, and every uploadImage call overwrites its key id, secret
        // and token.
        credentialProvider = OSSStsTokenCredentialProvider("", "", "")
    }

    /**
     * fileHash and dir are captured per upload so that the success result can name the file and
     * build its URLs.
     */
    private class UploadCallback internal constructor(private val listener: UploadListener, private val fileHash: String, private val dir: String) : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {

        override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult?) {
            // The object URL is the resolved base plus the request's object key, which is dir +
            // hash + ".png"; the third value is that base plus dir alone. Example: dir "a/" and
            // hash "h" give key "a/h.png".
            listener.onSuccess(OSSImage(fileHash + ".png", ApiEnvironment.resolveOutsideUrl("http://image.app-cdn.example/") + request?.objectKey!!, ApiEnvironment.resolveOutsideUrl("http://image.app-cdn.example/") + dir))
        }

        override fun onFailure(request: ResumableUploadRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
            // The listener gets only a fixed message, while the client and service exception
            // details go to the log.
            listener.onFailure("图片上传失败")
            Log.e(tag, clientExcepion?.message + "")
            Log.e(tag, serviceException?.message + "")
        }
    }

    /**
     * 断点上传图片，结果通过listener回调
     */
    fun uploadImage(imagePath: String, accessKeyId: String, accessKeySecret: String, securityToken: String, dir: String, listener: UploadListener) {
        // Mixing the current time into the input means that the same path uploaded at another
        // millisecond gets another object name.
        val fileName = encoder.hashUrl(System.currentTimeMillis().toString() + "" + imagePath)

        //初始化
        credentialProvider?.accessKeyId = accessKeyId
        credentialProvider?.secretKeyId = accessKeySecret
        credentialProvider?.setSecurityToken(securityToken)
        // The client is built for the endpoint of the moment and rebuilt when the server setting moves it.
        val endpoint = ApiEnvironment.resolveOutsideUrl("http://oss-cn-shenzhen.aliyuncs.com")
        // On the first call ossEndpoint is null, so the client is always built then.
        if (endpoint != ossEndpoint) {
            ossClient = OSSClient(BaseApplication.sApp, endpoint, credentialProvider, clientConfig)
            ossEndpoint = endpoint
        }
        // 断点上传
        val request = ResumableUploadRequest("app-image", dir + fileName + ".png", imagePath, recordDir)
        // CRC64 checking asks the SDK to verify the checksum of the uploaded data.
        request.setCRC64(OSSRequest.CRC64Config.YES)
        // Cancelling the task discards the partial upload instead of keeping it for a later
        // resume.
        request.setDeleteUploadOnCancelling(true)

        // The call returns at once, and the listener is called later through UploadCallback.
        ossClient?.asyncResumableUpload(request, UploadCallback(listener, fileName, dir))
    }
}
