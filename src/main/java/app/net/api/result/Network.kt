/*
 * Turns a Retrofit Response carrying an ApiResponse into a single ApiResponse success or error. It
 * checks, in order, the error body, a missing body, the HTTP status and the body's own success
 * flag. It also maps network exceptions to user-facing messages and reports whether an active
 * network is available.
 */
package app.net.api.result

import app.event.bus.EventBus
import app.imagecompress.decrypt

import retrofit2.Response as O0000oOO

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
    // Whenever errorBody() is non-null the result is always an error. A null result from decrypt is
    // parsed as "{}". Text that is not valid JSON throws from here, outside the try below.
    if (this.errorBody() != null) {
        val json = JSONObject(errorBody()!!.string().decrypt() ?: "{}")
        // A 401 posts the token event before the error is built, whether or not the body has a
        // msg.
        if (code() == 401) {
            EventBus.post("token失效")
        }
        return try {
            ApiResponse.error(
                msg = json.getString("msg"),
                code = code()
            )
        } catch (e: Throwable) {
            // Reached when the decrypted JSON has no msg string. For example, a 404 whose error
            // body is {} gives 找不到接口, while an unlisted code such as 502 uses the exception's own
            // message.
            ApiResponse.error(
                msg = when (code()) {
                    403 -> "权限不足"
                    404 -> "找不到接口"
                    429 -> "接口被限流"
                    500 -> "服务器遇到错误，无法完成请求"
                    else -> e.message
                },
                code = code()
            )
        }
    }

    if (body() == null) return ApiResponse.error(
        msg = message(),
        code = code()
    )
    if (!isSuccessful()) {
        return ApiResponse.error(
            msg = message(),
            data = body()!!.data,
            code = code()
        )
    }
    // HTTP succeeded but the body reports failure, so the returned code is the body's, not the
    // HTTP status.
    if (!body()!!.isSuccessful()) {
        return ApiResponse.error(
            msg = body()!!.msg,
            data = body()!!.data,
            code = body()!!.code
        )
    }
    return ApiResponse.success(
        msg = body()!!.msg,
        data = body()!!.data,
        code = body()!!.code
    )
}

/**
 * Branch order matters here. ConnectException, SocketTimeoutException and UnknownHostException are
 * all IOException subclasses, so the IOException branch must stay below them.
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
    // With no active network the info is null, so the result is false.
    return (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo?.isAvailable ?: false
}
