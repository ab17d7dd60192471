/*
 * Wraps one server reply, and success depends only on code matching SUCCESS. The success and error
 * factories build replies locally; error defaults to code 0, so it reads as unsuccessful.
 */
package com.cytalor.common.api

/**
 * The server's reply envelope, {"code":…,"msg":…,"data":…}; code 1 is success. Callers read
 * isSuccessful both as a property and as a call.
 */
class ApiResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
) {
    /**
     * The property's getter and the function would both compile to isSuccessful(), so the getter
     * is renamed for the JVM.
     */
    @get:JvmName("isSuccessfulValue")
    val isSuccessful: Boolean
        get() = code == SUCCESS

    fun isSuccessful(): Boolean = isSuccessful

    companion object {
        const val SUCCESS = 1

        @JvmStatic
        fun <T> success(msg: String? = null, data: T? = null, code: Int = SUCCESS) = ApiResponse(code, msg, data)

        @JvmStatic
        fun <T> error(msg: String? = null, data: T? = null, code: Int = 0) = ApiResponse(code, msg, data)
    }
}
