/*
 * Declares a Retrofit interface with three POST endpoints. Each sends a HashMap as the request
 * body and returns the reply as LiveData wrapped in ApiResponse. These return types need a call
 * adapter that produces LiveData.
 */
package app.module.auth.api

import androidx.lifecycle.LiveData
import com.cytalor.auth.bean.UserAuth
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.IDCardAuthData
import java.util.HashMap
import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2

interface AuthApi {

    @O0000Ooo_2("/companyAuthDetail")
    fun getCompanyAuthDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<UserAuth>>

    @O0000Ooo_2("/companyAuth")
    fun submitCompanyAuth(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/wlApp/idCardRecognition")
    fun recognizeIdCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<IDCardAuthData>>
}
