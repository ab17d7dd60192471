/*
 * Retrofit converter factory that pairs the encrypting request converter with the decrypting
 * response converter. Each is built from the shared Gson and the adapter Gson gives for the
 * requested type. Neither method returns null, so this factory claims every body type, and
 * factories added after it are not consulted for bodies.
 */
package app.net.converter.factory

import app.net.converter.RequestBodyConverter
import app.net.converter.ResponseBodyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JsonConverterFactory(
    val gson: Gson
) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return RequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return ResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }
}
