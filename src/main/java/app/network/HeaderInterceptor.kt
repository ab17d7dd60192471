package app.network

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor:Interceptor{

    /**
     * A later addHeader with the same key replaces the earlier value.
     */
    private var headers = HashMap<String,String>()

    /**
     * add extra http header
     *
     * @param key http header
     * @param value  http value
     */
    fun addHeader(key: String, value: String) : HeaderInterceptor {
        headers[key] = value
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder copies the incoming request, so headers are added without altering the
        // request the chain received.
        val requestBuilder = chain.request().newBuilder()
        //add header
        for (entry in headers.entries) {
            requestBuilder.addHeader(entry.key, entry.value)
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
