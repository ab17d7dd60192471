/*
 * Sends the app version, device model and platform to the update-check endpoint, and returns the
 * service's LiveData of AppUpdate.
 */
package app.face.repository

import android.os.Build
import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AppUpdate

class AppUpdateViewModel {

    /**
     *  上传app版本号 获取更新信息
     */
    fun getAppUpdate(): LiveData<ApiResponse<AppUpdate>> {

        val params = ParamMap().apply {
            // The version is sent as a fixed string, not read from the package.
            putNonEmpty("app_version", "2.5.7")
            putNonEmpty("model", Build.MODEL)
            putNonEmpty("platform", "ANDROID")
        }

        return HttpManager.createService(AppApi::class.java).checkUpdate(params)
    }

}
