/*
 * OssImageUploader reports the result of each upload through these two callbacks.
 */
package app.imagecompress

import com.cytalor.common.bean.OSSImage

interface UploadListener {
    fun onSuccess(image: OSSImage)
    fun onFailure(message: String?)
}
