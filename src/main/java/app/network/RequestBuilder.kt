/*
 * Holds what the HttpManager.init DSL fills in; both lateinit builders must be assigned there
 * before configure reads them.
 */
package app.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RequestBuilder {

    val headerInterceptor=HeaderInterceptor()

    lateinit var okHttpBuilder: OkHttpClient.Builder

    lateinit var retrofitBuilder: Retrofit.Builder

    fun addHeader(key:String,value:String):RequestBuilder{
        headerInterceptor.addHeader(key,value)
        return this
    }
}
