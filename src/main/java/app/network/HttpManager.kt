/*
 * Builds one shared Retrofit instance. init stores the base URL, runs the caller's DSL on a fresh
 * RequestBuilder, then calls configure to build the OkHttp client and Retrofit; createService
 * works only after that, because retrofit is lateinit.
 */
package app.network

import android.content.Context
import retrofit2.Retrofit

object HttpManager {

    private lateinit var retrofit: Retrofit
    private lateinit var baseUrl: String

    fun init(
        context: Context,
        baseUrl: String,
        requestDSL: RequestBuilder.()->Unit
    ) {
        val ctx = context.applicationContext
        this.baseUrl=baseUrl
        val builder = RequestBuilder()
        requestDSL(builder)
        configure(builder)
    }

    /**
     * 配置RequestBuilder
     */
    fun configure(builder: RequestBuilder) {
        val client = builder.okHttpBuilder.build()
        //调整调度器的并发请求上限
        client.dispatcher().setMaxRequests(100)
        client.dispatcher().setMaxRequestsPerHost(10)

        // baseUrl must already be set by init, or this throws
        // UninitializedPropertyAccessException.
        retrofit = builder.retrofitBuilder
            .baseUrl(baseUrl)
            .client(client)
            .build()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }
}
