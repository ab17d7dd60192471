/*
 * Turns a request object into an encrypted JSON request body. The Gson adapter writes the object
 * as JSON, Gson reads that JSON back into a string-keyed map, ApiSigner signs the map into a
 * string, and that string is encrypted and sent with the JSON media type.
 */
package app.net.converter

import app.imagecompress.ApiSigner
import app.imagecompress.encrypt
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter
import java.io.IOException

class RequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    companion object {
        val mediaType = MediaType.parse("application/json; charset=UTF-8")

        val mapType = object : TypeToken<Map<String, Any>>() {}.type
    }

    fun toJsonString(map: Map<String, Any>): String {
        return ApiSigner.getInstance().sign(map, 0)
    }

    // The request object is sent as encrypted JSON
    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val json = adapter.toJson(value)
        // The value must serialize to a JSON object, since the result is parsed as a map; by
        // default Gson reads numbers back as Double.
        val map = gson.fromJson<Map<String, Any>>(json, mapType)
        return RequestBody.create(mediaType, map.encrypt())
    }

    fun Map<String, Any>.encrypt(): String {
        // Here encrypt resolves to the imported String extension, not this Map extension, because
        // toJsonString returns a String.
        return toJsonString(this@encrypt).encrypt()
    }
}
