/*
 * Declares the home module's HTTP endpoints for notices, the home page, a driver's frequent routes
 * and cargo matching. Each method is a POST to its path, with the params map sent as the request
 * body. The result comes back as LiveData wrapping an ApiResponse of the typed payload.
 */
package app.home.api

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Cargo
import com.cytalor.home.bean.AddRouteResult
import com.cytalor.home.bean.Home
import com.cytalor.home.bean.MessageDetails
import com.cytalor.home.bean.MsgCount
import com.cytalor.home.bean.NoticeMessage
import com.cytalor.home.bean.OkCargoRoute
import java.util.HashMap

interface HomeApi {

    /**
     * The notice list, count, delete and detail calls all take an untyped map, so parameter keys
     * are not checked at compile time.
     */
    @O0000Ooo_2("/noticeList")
    fun getNoticeList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<NoticeMessage>>>

    @O0000Ooo_2("/noticeIndex")
    fun getNoticeIndex(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MsgCount>>

    @O0000Ooo_2("/noticeDel")
    fun deleteNotice(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/noticeDetail")
    fun getNoticeDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MessageDetails>>

    @O0000Ooo_2("/public/homePage")
    fun getHomePage(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Home>>

    /**
     * The delete calls carry no typed payload and return ApiResponse<Any>.
     */
    @O0000Ooo_2("/deleteDriverRoute")
    fun deleteDriverRoute(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/getDriverRoute")
    fun getDriverRoute(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<OkCargoRoute>>>

    /**
     * Adding a route returns an AddRouteResult, not the updated route list.
     */
    @O0000Ooo_2("/addDriverRoute")
    fun addDriverRoute(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<AddRouteResult>>


    /**
     * Matches are returned as the shared Cargo bean from the common module, not as a home-specific
     * type.
     */
    @O0000Ooo_2("/matchInfo")
    fun getMatchInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<Cargo>>>

}
