/*
 * Retrofit asks get about each API method's return type. Only LiveData<ApiResponse<…>> gets an
 * adapter; every other type gets null, so other factories can handle it. The adapter wraps the
 * Call in a LiveData that enqueues it on first activation and posts either toApiResponse of the
 * reply or ApiResponse.error with the failure's message.
 */
package com.cytalor.common.api.factory

import androidx.lifecycle.LiveData
import app.net.api.result.apiErrorMessage
import app.net.api.result.toApiResponse
import com.cytalor.common.api.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets an API method return LiveData<ApiResponse<T>>: the call starts when the LiveData gets its
 * first active observer, and the reply (or the failure's message) is posted to it once.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        // responseType is the full ApiResponse<…> type, which the converter uses to parse the
        // body.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(responseType) != ApiResponse::class.java) return null
        return LiveDataCallAdapter<Any>(responseType)
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) :
        CallAdapter<ApiResponse<R>, LiveData<ApiResponse<R>>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<ApiResponse<R>>): LiveData<ApiResponse<R>> =
            object : LiveData<ApiResponse<R>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    // onActive fires again each time observers return after being inactive.
                    // compareAndSet lets only the first activation enqueue the call, and later
                    // observers see the kept last value.
                    if (!started.compareAndSet(false, true)) return
                    call.enqueue(object : Callback<ApiResponse<R>> {
                        override fun onResponse(call: Call<ApiResponse<R>>, response: Response<ApiResponse<R>>) {
                            // postValue may be called from any thread, so the callback thread does
                            // not matter here.
                            postValue(response.toApiResponse())
                        }

                        override fun onFailure(call: Call<ApiResponse<R>>, t: Throwable) {
                            postValue(ApiResponse.error(t.apiErrorMessage()))
                        }
                    })
                }
            }
    }
}
