package app.net.api.result

import app.common.event.EventBus
import app.ui.decrypt

import O0000o0O.O0000oOO

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

import com.google.gson.JsonParseException
import com.cytalor.common.api.ApiResponse

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import org.json.JSONObject

/**
 * 返回封装的数据结构
 */

fun <R> O0000oOO<ApiResponse<R>>.toApiResponse(): ApiResponse<R> {
    // Whenever O00000o0() is non-null the result is always an error. A null result from decrypt is
    // parsed as "{}". Text that is not valid JSON throws from here, outside the try below.
    if (this.O00000o0() != null) {
        val json = JSONObject(decrypt(O00000o0()!!.string()) ?: "{}")
        // A 401 also posts "token失效" on EventBus before the error is returned.
        if (O00000Oo() == 401) {
            EventBus.post("token失效")
        }
        // getString throws when "msg" is absent, as with the "{}" fallback. The catch then maps
        // the status code to a fixed message.
        return try {
            ApiResponse.error(
                msg = json.getString("msg"),
                code = O00000Oo()
            )
        } catch (e: Throwable) {
            ApiResponse.error(
                msg = when (O00000Oo()) {
                    403 -> "权限不足"
                    404 -> "找不到接口"
                    429 -> "接口被限流"
                    500 -> "服务器遇到错误，无法完成请求"
                    else -> e.message
                },
                code = O00000Oo()
            )
        }
    }

    if (O000000o() == null) return ApiResponse.error(
        msg = O00000oO(),
        code = O00000Oo()
    )
    if (!O00000o()) {
        return ApiResponse.error(
            msg = O00000oO(),
            data = O000000o()!!.data,
            code = O00000Oo()
        )
    }
    // Only at this point do the body's own code and msg decide between success and error.
    if (!O000000o()!!.isSuccessful()) {
        return ApiResponse.error(
            msg = O000000o()!!.msg,
            data = O000000o()!!.data,
            code = O000000o()!!.code
        )
    }
    return ApiResponse.success(
        msg = O000000o()!!.msg,
        data = O000000o()!!.data,
        code = O000000o()!!.code
    )
}

/**
 * ConnectException, SocketTimeoutException and UnknownHostException are all IOExceptions. They
 * must stay above the IOException branch, or they lose their own messages.
 */
fun Throwable.apiErrorMessage(): String =
    when (this) {
        is JsonParseException -> {
            "服务器数据异常，请重试！"
        }
        is ConnectException -> {
            "连接不到服务器，请稍后再试！"
        }
        is TimeoutException, is SocketTimeoutException -> {
            "您的手机网络不太畅哦！"
        }
        is UnknownHostException -> {
            "无网络~"
        }
        is IOException -> {
            "连接不到服务器，请稍后再试！"
        }
        else -> {
            "请求连接失败，请重试！"
        }
    }


/**
 * 判断是否有网络
 */
@SuppressLint("MissingPermission")
fun Context.isNormalNetwork(): Boolean {
    // A missing active network yields false.
    return (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo?.isAvailable ?: false
}
